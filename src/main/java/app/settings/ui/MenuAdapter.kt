/*
 * Supplies the fixed menu rows of the settings list, each pairing a title string and start icon
 * with an action that takes a Context. onCreateViewHolder builds a 68dp text view styled by
 * MenuItemTextStyle. onBindViewHolder fills in text and icon and routes the click to that row's
 * action. The import row opens a system audio picker and passes its result to the constructor
 * callback.
 */
package app.settings.ui

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView
import app.transcribe.ui.UiUtils
import app.view.util.DimenUtils
import com.cydetro.record.R
import com.cydetro.record.home.MainActivity

internal class MenuAdapter(callback: (ActivityResult) -> Unit) : RecyclerView.Adapter<EmptyHolder>() {
    // Each row: title and start icon, paired with the action run on click.
    private val items: Array<Pair<IntPair, (Context) -> Unit>> = arrayOf(
        IntPair(
            R.string.audio_language,
            R.drawable.ic_language
        ) to OpenAudioLanguageAction,
        IntPair(
            R.string.audio_import_title,
            R.drawable.ic_upload
        ) to cb@{ ctx: Context ->
            val activity = ctx as? MainActivity ?: return@cb
            // Contexts other than MainActivity do nothing. The keyed register overload has no
            // lifecycle owner, so it can be called from a click after the activity has started;
            // the raw ActivityResult goes unchanged to the callback.
            val launcher = activity.activityResultRegistry.register(
                "select_file", ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult -> callback(result) }
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                type = "audio/*"
                putExtra(Intent.EXTRA_MIME_TYPES, UiUtils.AUDIO_MIME_TYPES)
            }
            launcher.launch(intent)
        },
        IntPair(
            R.string.rate_app
        ) to RateAppAction,
        IntPair(
            R.string.feedback
        ) to OpenFeedbackAction,
        IntPair(
            R.string.share
        ) to ShareAppAction,
        IntPair(
            R.string.privacy
        ) to OpenPrivacyAction,
        IntPair(
            R.string.about
        ) to OpenAboutAction,
    )

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: EmptyHolder, position: Int) {
        val textView = holder.itemView as TextView
        val data = items[position].first
        textView.setText(data.first)
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(data.second, 0, 0, 0)
        // The action is looked up when tapped; items is never modified, so a position always maps
        // to the same action.
        DimenUtils.setClickAction(textView) {
            val action = items[position].second
            action.invoke(textView.context)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): EmptyHolder {
        val textView = DimenUtils.createTextView(
            parent, -1, DimenUtils.dp(68), false, MenuItemTextStyle
        )
        return EmptyHolder(textView)
    }
}
