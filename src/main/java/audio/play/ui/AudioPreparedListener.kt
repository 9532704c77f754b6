package audio.play.ui

import android.media.MediaPlayer
import app.transcribe.ui.UiUtils
import audio.store.AudioItem
import com.cydetro.record.play.AudioPlayBar

class AudioPreparedListener(
    private val bar: AudioPlayBar,
    private val info: AudioItem?
): MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        bar.seekBar.setMax(bar.player?.getDuration() ?: 0)
        bar.seekBar.setMarks(info?.segments)
        // Plays a just-prepared track in the bar: sizes the seek bar to its length, marks its
        // segments, shows the duration and starts progress updates.
        bar.durationText.setText(bar.player?.getDuration()?.let { duration ->
            UiUtils.formatSeconds(
                duration / 1000
            )
        } ?: "00:00")
        bar.postDelayed(bar.progressUpdater, 160)
    }
}
