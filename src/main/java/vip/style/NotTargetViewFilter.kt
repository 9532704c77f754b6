/*
 * A predicate that rejects only the layout's ivIcon and accepts every other view.
 */
package vip.style

import android.view.View

import com.cydetro.record.subscription.ui.VipLayoutD

internal class NotTargetViewFilter(val layout: VipLayoutD) : (View) -> Boolean  {
    override fun invoke(view: View): Boolean {
        return view != layout.ivIcon
    }
}
