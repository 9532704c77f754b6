/*
 * Handles the confirm click of the language picker. It shows the loading view, then works on an IO
 * coroutine: it saves the selected index to MMKV, looks up that language in the adapter list, and
 * reads the media duration of the uri. Back on the main thread it dismisses the dialog held in
 * dialogRef. A file longer than the language's maxHours opens a bottom sheet with the duration
 * limit; a shorter one is logged and passed to onSelected, if the network is available. Any
 * exception thrown in the coroutine reaches the handler, which dismisses the dialog, shows an
 * error toast and logs the failure.
 */
package app.transcribe.ui

import analytics.AnalyticsLogger
import android.app.AlertDialog
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cydetro.record.R
import com.cydetro.record.utils.AudioDurationLimitedLayout
import com.cydetro.record.utils.LangSelectLayout
import com.tencent.mmkv.MMKV
import dialogs.EventReporter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.view.util.ViewUtils

class StartUploadClickAction(
    val layout: LangSelectLayout,
    val context: Context,
    val dialogRef: Ref.ObjectRef<AlertDialog?>,
    val uri: Uri,
    val onSelected: (LanguageItem, Long) -> Unit
) : (View) -> Unit {
    override fun invoke(it: View) {
        layout.loadingView.visibility = View.VISIBLE
        layout.confirmView.visibility = View.INVISIBLE

        // The context must be a ComponentActivity, or this cast throws on the click itself, before
        // any coroutine starts.
        val scope = (context as ComponentActivity).lifecycleScope

        // Failures are reported back on the main thread
        val handler = CoroutineExceptionHandler { _, e ->
            (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.Main) {
                dialogRef.element?.dismiss()
                ViewUtils.showToast(layout, R.string.oops)
                AnalyticsLogger.logEvent("file_upload_failed", e.toString())
            }
        }

        scope.launch(handler + Dispatchers.IO) {
            val index = layout.languageAdapter.selectedIndex
            MMKV.defaultMMKV().apply {
                putInt("trans_language_index", index)
            }

            // An index outside currentList throws here, inside the coroutine, and ends in the
            // handler.
            val pos = layout.languageAdapter.currentList[index]

            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(context, uri)
            // Missing duration metadata becomes 0 ms, which always passes the length check below.
            // Non-numeric metadata throws and goes to the handler.
            val dur = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L

            withContext(Dispatchers.Main) {
                dialogRef.element?.dismiss()

                // 3600000 ms is one hour. With maxHours = 2, the limit is 7,200,000 ms, so a file
                // of 7,200,001 ms is rejected. With maxHours = 0, any nonzero duration is
                // rejected.
                if (dur > 3600000 * pos.maxHours) {
                    ViewUtils.showTextToast(context.getString(R.string.duration_too_long, pos.maxHours))

                    // Converts the hour limit to minutes; for example, 2 hours becomes 120.
                    val maxDuration = pos.maxHours * 60

                    val durDialog = BottomSheetDialog(context)
                    val durView = AudioDurationLimitedLayout(context)
                    durView.dismissCallback = DismissDialogAction(durDialog)
                    durView.setDuration(maxDuration)
                    durDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    durDialog.setContentView(durView)
                    EventReporter.showDialog(durDialog, context)
                } else {
                    AnalyticsLogger.defaultParams.langTranscriptionLan = pos.id
                    AnalyticsLogger.logEvent("transcription_language_box_confirm", pos.text)
                    if (UiUtils.isNetworkAvailable(context)) {
                        onSelected(pos, dur)
                    } else {
                        ViewUtils.showToast(layout, R.string.no_data_connection)
                    }
                }
            }

        }
    }
}
