package playback

import android.widget.SeekBar
import com.cydetro.record.play.AudioPlayBar

/** Seek bar listener of the play bar: ticks go to the row callback, a drag pauses and seeks on release. */
class SeekChangeListener(
    private val playListener: (Int) -> Unit,
    private val bar: AudioPlayBar
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only progress set from code reaches the row callback; a user's drag is handled when the
        // touch ends.
        if (!fromUser) playListener(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        if (bar.mediaPlayer?.isPlaying == true) bar.mediaPlayer?.pause()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        bar.seekTo(seekBar?.progress ?: 0, true)
    }
}
