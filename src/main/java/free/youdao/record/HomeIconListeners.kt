package free.youdao.record

import android.content.Intent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import app.home.UploadItemAction
import app.subs.Destination
import app.transcribe.ui.UiUtils
import com.cydetro.record.AbsAudioHomeLayout
import com.cydetro.record.home.MainActivity
import com.cydetro.record.utils.LangSelectLayout
import plan.PlanLimits

// Click actions of the home page's title-row icons (RecordHomeLayout).

/** The "pro" icon: opens the subscription page. */
class ProClickListener(private val icon: View) : (View) -> Unit {
    override fun invoke(view: View) {
        UiUtils.openVipPage(view.context, Destination.Default)
    }
}

/**
 * The import icon: picks an audio file and asks for its language, then transcribes it, as the
 * "more" intent does; with no transcription left it shows the time-limited sheet instead.
 */
class ImportClickListener(private val icon: View) : (View) -> Unit {
    override fun invoke(view: View) {
        // With any other host or parent, the tap does nothing.
        val activity = view.context as? ComponentActivity ?: return
        val layout = view.parent as? AbsAudioHomeLayout ?: return
        // With zero minutes left there is no picker, only the limit sheet, and only when the host
        // is MainActivity.
        if (PlanLimits.remainingCount() <= 0) {
            (activity as? MainActivity)?.showTimeLimitedDialog()
            return
        }
        // Registering through the registry with a key works at tap time.
        // registerForActivityResult, by contrast, must run before the activity starts.
        val launcher = activity.activityResultRegistry.register(
            "home_import", ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val uri = result.data?.data ?: return@register
            LangSelectLayout.handle(activity, uri, UploadItemAction(layout, uri))
        }
        launcher.launch(Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            // Only files that can be opened as a stream.
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "audio/*"
            putExtra(Intent.EXTRA_MIME_TYPES, UiUtils.AUDIO_MIME_TYPES)
        })
    }
}
