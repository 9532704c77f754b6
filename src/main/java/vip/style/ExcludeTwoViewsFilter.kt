/*
 * A view predicate that returns true for every view except the layout's closeButton and
 * headerView.
 */
package vip.style

import android.view.View
import com.cydetro.record.subscription.ui.VipLayoutA

internal class ExcludeTwoViewsFilter(val layout: VipLayoutA) : (View) -> Boolean {
    override fun invoke(it: View): Boolean {
        return it != layout.closeButton && it != layout.headerView
    }
}
