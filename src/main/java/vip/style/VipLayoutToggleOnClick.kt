/*
 * Click handler that ignores the clicked view and calls applySelection(true) on the held
 * VipLayoutB.
 */
package vip.style

import android.view.View
import com.cydetro.record.subscription.ui.VipLayoutB

class VipLayoutToggleOnClick(private val layout: VipLayoutB) : (View) -> Unit {
    override fun invoke(clicked: View) {
        layout.applySelection(true)
    }
}
