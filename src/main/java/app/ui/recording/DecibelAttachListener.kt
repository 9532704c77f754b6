package app.ui.recording

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.cydetro.record.audio.view.DecibelAmplitudeView

/**
 * Runs before the meter's first draw: makes the scroll animator. One cycle moves the row by one
 * bar slot in 160 ms; each wrap back to 0 appends a new level bar.
 */
class DecibelAttachListener(private val view: DecibelAmplitudeView, private val target: DecibelAmplitudeView) : Runnable {
    override fun run() {
        // This returns while an animator exists, so a repeated run never builds or starts a second
        // one.
        if (target.amplitudeAnimator != null) return
        // For example, a gap of 2 and a width of 5 make each cycle run from 0 to 7.
        target.amplitudeAnimator = ValueAnimator.ofFloat(0f, target.barGap + target.barWidth).apply {
            duration = 160L
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(DecibelAnimatorListener(view))
        }
        // The animator is built in any case but started only if animationEnabled is set.
        if (target.animationEnabled) target.amplitudeAnimator?.start()
    }
}
