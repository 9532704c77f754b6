/*
 * Configures a ViewPager2 that shows RatingAdapter pages. It sets margins from the layout's
 * horizontalMargin plus 24dp, and disables overscroll effects on the pager's internal first child.
 * It pairs an AutoScrollRunnable with a PagerPageChangeCallback. Both are released at the pager's
 * first detach after it attaches.
 */
package vip.style

import android.view.View
import androidx.core.view.doOnAttach
import androidx.core.view.doOnDetach
import androidx.viewpager2.widget.ViewPager2
import app.view.util.dpToPx
import app.ui.widget.AutoScrollRunnable
import app.view.util.setMargins
import com.cydetro.record.subscription.ui.VipLayoutA

internal class PagerSetup(val layout: VipLayoutA): (ViewPager2) -> Unit {
    override fun invoke(view: ViewPager2) = view.run {
        setMargins(layout.horizontalMargin, dpToPx(24), layout.horizontalMargin)
        val adapter = RatingAdapter()
        this.adapter = adapter
        (getChildAt(0)).overScrollMode = View.OVER_SCROLL_NEVER

        val runnable = AutoScrollRunnable(this, 15, adapter)
        // The runnable and the callback stay in locals so the detach handler removes exactly these
        // instances.
        val callback = PagerPageChangeCallback(this, runnable)
        this.registerOnPageChangeCallback(callback)

        // Once attached, stop auto-scrolling and drop the callback when the pager detaches
        doOnAttach {
            doOnDetach {
                // This cancels any pending posts of the runnable queued on this view.
                removeCallbacks(runnable)
                unregisterOnPageChangeCallback(callback)
            }
        }
    }
}
