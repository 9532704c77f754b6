/*
 * Adds a ToastView to a container's overlay, wobbles it briefly and schedules ToastDismissTask to
 * remove it.
 */
package app.home.ui

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import com.cydetro.record.home.ToastView

object ToastAnimator {
    fun showToast(view: View) {
        val localView = view
        // Views that are not ViewGroups have no group overlay, so nothing is shown.
        val group = localView as? ViewGroup ?: return
        val overlay = group.overlay
        val toastView = ToastView(localView.context)
        overlay.add(toastView)
        val rotation = ObjectAnimator.ofFloat(
            toastView, "rotation",
            -1.8F, 1.8F, 0.0F
        ).apply {
            duration = 200L
            interpolator = AccelerateDecelerateInterpolator()
            // With repeatCount 1 the swing plays twice: after the 800 ms delay it runs for 200 ms,
            // repeats, and ends at 0 around 1200 ms.
            repeatCount = 1
            startDelay = 800L
        }
        rotation.start()
        // Dismissal is posted 4000 ms after the call, well after the wobble ends.
        toastView.postDelayed(ToastDismissTask(toastView), 4000L)
    }
}
