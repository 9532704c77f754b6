/*
 * Places the play bar's play/pause button, starts it on the play icon and binds
 * PlayPauseClickListener, which toggles playback and swaps the icon.
 */
package audio.play.ui

import android.widget.ImageView
import com.cydetro.record.R
import com.cydetro.record.play.AudioPlayBar
import app.view.util.DimenUtils
import app.view.util.ViewUtils

class PlayButtonInit(
    private val bar: AudioPlayBar
) : Function1<ImageView, Unit> {
    override fun invoke(button: ImageView) {
        ViewUtils.setMargins(
            button,
            0,
            DimenUtils.dp(50),
            0,
            0,
            13
        )
        // Starts on the same icon that AudioCompletionListener restores when a track ends.
        button.setImageResource(R.drawable.play_bar_play_arrow_24)
        DimenUtils.onClick(button, PlayPauseClickListener(
            bar, button
        ))
    }
}
