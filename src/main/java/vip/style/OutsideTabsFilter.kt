/*
 * Like OutsideControlsFilter but excludes only dividerView and rightBadge, so btnClose passes the
 * test.
 */
package vip.style

import android.view.View
import com.cydetro.record.subscription.ui.VipLayoutB

class OutsideTabsFilter(
    private val layout: VipLayoutB
) : (View) -> Boolean {
    override fun invoke(view: View): Boolean {
        return view != layout.dividerView && view != layout.rightBadge
    }
}
