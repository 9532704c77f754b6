/*
 * Sets up the play layout's overflow menu button with margins, even 8dp padding, a vertical-dots
 * icon and round touch feedback. On click it runs MoreMenuAction, which gets the button, the
 * layout and the context.
 */
package audio.play.ui

import android.content.Context
import android.widget.ImageView
import com.cydetro.record.R
import com.cydetro.record.play.AudioPlayLayout
import app.view.util.DimenUtils
import app.view.util.ViewUtils

class MenuButtonInit(
    private val layout: AudioPlayLayout,
    private val context: Context
) : Function1<ImageView, Unit> {
    override fun invoke(button: ImageView) {
        ViewUtils.setMargins(button, 0, DimenUtils.dp(8), DimenUtils.dp(8), 0, 9)
        val padding = DimenUtils.dp(8)
        button.setPadding(padding, padding, padding, padding)
        button.setImageResource(R.drawable.ic_more_vert_audio_24)
        DimenUtils.applyRoundTouchFeedback(button)
        DimenUtils.onClick(button, MoreMenuAction(button, layout, context))
    }
}
