/*
 * Toggles playback on each tap and logs the tap first. If the player is running, it pauses and
 * shows the play icon. Otherwise it applies the current speed, clears the resume-on-segment
 * preference, starts the player and shows the pause icon.
 */
package audio.play.ui

import analytics.AnalyticsLogger
import android.view.View
import android.widget.ImageView
import app.transcribe.ui.UiUtils
import com.cydetro.record.R
import com.cydetro.record.play.AudioPlayBar
import playback.PlaybackPreferences

class PlayPauseClickListener(
    private val bar: AudioPlayBar,
    private val icon: ImageView
): Function1<View, Unit> {
    override fun invoke(view: View) {
        AnalyticsLogger.logEvent("filespage_playbutton_click", null, null, null, 30)
        // A null player counts as not playing, so the else branch runs and its player calls are
        // skipped.
        if(bar.player?.isPlaying() == true) {
            bar.player?.pause()
            icon.setImageResource(R.drawable.play_bar_play_arrow_24)
        }
        else {
            // The speed is applied before start, so playback resumes at the rate chosen on the
            // speed control.
            bar.applySpeed(bar.currentSpeed, true)
            UiUtils.setValue(PlaybackPreferences.resumeOnSegment, false)
            bar.player?.start()
            bar.playButton.setImageResource(R.drawable.play_bar_pause_24)
        }
    }
}
