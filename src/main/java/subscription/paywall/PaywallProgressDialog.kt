/*
 * Shows a ProgressLayout in a dialog whose window background is cleared. It skips showing over an
 * Activity that is already finishing. A normal dismiss is deferred, while dismissImmediately
 * closes the dialog at once.
 */
package subscription.paywall

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.cydetro.subscription.adapty.ProgressLayout
import androidx.appcompat.app.AppCompatDialog

class PaywallProgressDialog(private val context: Context) : AppCompatDialog(context) {
    private val progressLayout = ProgressLayout(context)
    /**
     * Time of the last successful show, in epoch milliseconds. dismiss uses it to work out how
     * much of the minimum display time is left.
     */
    private var shownAt: Long = 0L

    override fun show() {
        val shouldShow = context as? Activity
        // Returning here leaves shownAt unchanged.
        if (shouldShow != null && shouldShow.isFinishing) return
        super.show()
        shownAt = System.currentTimeMillis()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(progressLayout)
        window?.setBackgroundDrawable(null)
    }

    // Keeps the dialog visible for at least 800 ms after it was shown.
    override fun dismiss() {
        if (!isShowing) return
        val elapsed = System.currentTimeMillis() - shownAt
        // For example, shown 300 ms ago gives a delay of 500 ms, and shown 1200 ms ago gives -400,
        // which is raised to 0.
        val delay = (800 - elapsed).coerceAtLeast(0L)
        progressLayout.postDelayed({ super.dismiss() }, delay)
    }

    /**
     * Bypasses the minimum display time in dismiss, so an error path can close the dialog without
     * waiting.
     */
    fun dismissImmediately() {
        if (!isShowing) return
        super.dismiss()
    }

}
