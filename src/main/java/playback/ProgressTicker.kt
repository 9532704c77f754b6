package playback

import app.transcribe.ui.UiUtils
import com.cydetro.record.play.AudioPlayBar

/** Play bar tick: reposts itself every 160 ms and, while playing, moves the time label and seek bar. */
class ProgressTicker(private val bar: AudioPlayBar) : Runnable {
    override fun run() {
        // Reposting comes first, so the tick keeps running while there is no player or it is
        // paused.
        bar.postDelayed(this, 160)
        val player = bar.mediaPlayer ?: return
        if (!player.isPlaying) return
        val current = player.currentPosition
        bar.currentTimeText.text = UiUtils.formatSeconds(current / 1000)
        bar.seekBar.setProgress(current, true)
    }
}
