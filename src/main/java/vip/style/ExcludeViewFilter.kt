/*
 * A view predicate that returns true for every view except the layout's noteView.
 */
package vip.style

import android.view.View
import com.cydetro.record.subscription.ui.VipLayoutA

internal class ExcludeViewFilter(val layout: VipLayoutA): (View) -> Boolean {
    override fun invoke(view: View): Boolean {
        return view != layout.noteView
    }
}
