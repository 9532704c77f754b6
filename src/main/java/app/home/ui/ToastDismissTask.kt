package app.home.ui

import android.view.ViewGroup
import com.cydetro.record.home.ToastView

/** Takes the ToastView shown by ToastAnimator off its overlay. */
class ToastDismissTask(private val toastView: ToastView) : Runnable {
    /**
     * Does nothing if the toast was already removed, so running it twice is harmless.
     */
    override fun run() {
        (toastView.parent as? ViewGroup)?.removeView(toastView)
    }
}
