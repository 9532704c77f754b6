/*
 * Moves to the next playback speed on each tap, applies it and updates the label.
 */
package audio.play.ui

import analytics.AnalyticsLogger
import android.view.View
import android.widget.TextView
import com.cydetro.record.play.AudioPlayBar

class SpeedClickListener(
    private val bar: AudioPlayBar,
    private val label: TextView
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        AnalyticsLogger.logEvent("filespage_times_click", null, null, null, 30)
        // The index wraps around: with four speeds, index 3 goes to 0. speedLabels is read with
        // the same index, so it needs an entry for every speed.
        bar.speedIndex = (bar.speedIndex + 1) % bar.speeds.size
        bar.applySpeed(
            bar.speeds[bar.speedIndex],
            false,
        )
        label.text = bar.speedLabels[bar.speedIndex]
    }
}
