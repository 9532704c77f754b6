/*
 * When playback reaches the end, switches the bar's play button back to the play icon.
 */
package audio.play.ui

import android.media.MediaPlayer
import com.cydetro.record.R
import com.cydetro.record.play.AudioPlayBar

class AudioCompletionListener(
    private val bar: AudioPlayBar
): MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        bar.playButton.setImageResource(R.drawable.play_bar_play_arrow_24)
    }
}
