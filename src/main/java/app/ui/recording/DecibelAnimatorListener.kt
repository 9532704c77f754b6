/*
 * Copies each animation frame's Float value into the amplitude view's level, then invalidates the
 * view so it redraws.
 */
package app.ui.recording

import android.animation.ValueAnimator
import com.cydetro.record.audio.view.DecibelAmplitudeView

class DecibelAnimatorListener(private val view: DecibelAmplitudeView) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.level = animation.animatedValue as Float
        view.invalidate()
    }
}
