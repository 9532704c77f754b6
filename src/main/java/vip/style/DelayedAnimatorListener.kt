package vip.style

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.cydetro.record.subscription.ui.AbsVipLayout

/**
 * Replays the layout's animator after each run, [delay] ms apart, until its repeat count runs out
 * (the count never drops below -1).
 */
class DelayedAnimatorListener(private val layout: AbsVipLayout, private val delay: Long) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Example: a count of 3 becomes 2, 1 and then 0, giving two replays. A count of -1 stays
        // -1 and replays nothing.
        layout.animatorRepeatCount = (layout.animatorRepeatCount - 1).coerceAtLeast(-1)
        if (layout.animatorRepeatCount > 0) {
            layout.animator?.startDelay = delay
            layout.post(layout.deferredRunnable)
        }
    }
}
