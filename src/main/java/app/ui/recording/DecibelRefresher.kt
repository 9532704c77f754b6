package app.ui.recording

import com.cydetro.record.audio.view.DecibelAmplitudeView
import kotlin.math.ceil

/**
 * Runs before the meter's next draw: fits the bar row to the laid-out width (newest bar at the
 * right edge, one bar per 7dp slot).
 */
class DecibelRefresher(private val view: DecibelAmplitudeView, private val target: DecibelAmplitudeView) : Runnable {
    override fun run() {
        target.viewportRight = view.width - view.paddingRight
        // Ceil plus one: 700 px over 7 px slots gives 101 bars, one more than fit exactly.
        target.maxSampleCount = ceil(target.viewportRight / (target.barGap + target.barWidth)).toInt() + 1
        view.invalidate()
    }
}
