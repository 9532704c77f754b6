/*
 * Jumps playback five seconds back and logs the click.
 */
package audio.play.ui

import analytics.AnalyticsLogger
import android.view.View
import com.cydetro.record.play.AudioPlayBar

class RewindClickListener(
    private val bar: AudioPlayBar
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val currentPosition = bar.player?.getCurrentPosition() ?: 0
        // The target is not clamped here. At 3000 ms, -2000 is passed to seekTo; a null player
        // gives -5000.
        bar.seekTo(currentPosition - 5000, false)
        AnalyticsLogger.logEvent("filespage_backward_click", null, null, null, 30)
    }
}
