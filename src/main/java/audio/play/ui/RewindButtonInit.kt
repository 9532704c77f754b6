/*
 * Sets up the play bar's rewind button: places it with margins, shows the replay-5 icon, adds
 * touch feedback and binds RewindClickListener. RewindClickListener reads the player position on
 * each click.
 */
package audio.play.ui

import android.widget.ImageView
import com.cydetro.record.R
import com.cydetro.record.play.AudioPlayBar
import app.view.util.DimenUtils
import app.view.util.ViewUtils

class RewindButtonInit(
    private val bar: AudioPlayBar
) : Function1<ImageView, Unit> {
    override fun invoke(button: ImageView) {
        ViewUtils.setMargins(
            button,
            DimenUtils.dp(90),
            DimenUtils.dp(55.5),
            0,
            0,
            12,
        )
        button.setImageResource(R.drawable.play_bar_replay_5_24)
        DimenUtils.applyTouchFeedback(button)
        DimenUtils.onClick(button, RewindClickListener(bar))
    }
}
