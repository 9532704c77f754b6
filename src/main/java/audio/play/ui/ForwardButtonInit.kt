/*
 * Sets up the play bar's skip-forward button: places it with margins, shows the forward-5 icon,
 * adds touch feedback and binds ForwardClickListener. ForwardClickListener reads the player
 * position on each click.
 */
package audio.play.ui

import android.widget.ImageView
import com.cydetro.record.R
import com.cydetro.record.play.AudioPlayBar
import app.view.util.DimenUtils
import app.view.util.ViewUtils

class ForwardButtonInit(
    private val bar: AudioPlayBar
) : Function1<ImageView, Unit> {
    override fun invoke(button: ImageView) {
        ViewUtils.setMargins(
            button,
            0,
            DimenUtils.dp(55.5),
            DimenUtils.dp(90),
            0,
            9,
        )
        button.setImageResource(R.drawable.play_bar_forward_5_24)
        DimenUtils.applyTouchFeedback(button)
        DimenUtils.onClick(button, ForwardClickListener(bar))
    }
}
