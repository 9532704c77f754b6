package playui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Runs the callback when the progress animation ends (not when it is cancelled or paused). */
class SeekAnimatorListener(private val callback: () -> Unit) : AnimatorListenerAdapter() {
    private var cancelled = false

    override fun onAnimationCancel(animation: Animator) {
        // Android calls onAnimationEnd after onAnimationCancel as well; this flag keeps the
        // callback from running then.
        cancelled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        if (!cancelled) callback()
    }
}
