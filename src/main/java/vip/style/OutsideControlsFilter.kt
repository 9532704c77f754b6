/*
 * Predicate returning true for any view other than the layout's dividerView, rightBadge and
 * btnClose, compared with equals.
 */
package vip.style

import android.view.View
import com.cydetro.record.subscription.ui.VipLayoutB

class OutsideControlsFilter(
    private val layout: VipLayoutB
) : (View) -> Boolean {
    override fun invoke(view: View): Boolean {
        return view != layout.dividerView &&
                view != layout.rightBadge &&
                view != layout.btnClose
    }
}
