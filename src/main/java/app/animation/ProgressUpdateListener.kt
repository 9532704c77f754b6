package app.animation

import android.animation.ValueAnimator
import attribution.AttributionInfo

/**
 * Keeps the shown upload progress (0..100) of a transcription task under its tag, so a rebound
 * row resumes its bar from there.
 */
class ProgressUpdateListener(private val tag: String, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Only Float animators count; with any other value type the update is ignored.
        val fraction = animation.animatedValue as? Float ?: return
        // A fraction of 0.456 is stored as 45, because the value is truncated, not rounded.
        AttributionInfo.putInt((fraction * 100).toInt(), tag)
    }
}
