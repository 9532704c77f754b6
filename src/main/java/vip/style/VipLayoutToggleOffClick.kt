/*
 * Click handler that ignores the clicked view and calls applySelection(false) on the held
 * VipLayoutB.
 */
package vip.style

import android.view.View
import com.cydetro.record.subscription.ui.VipLayoutB

class VipLayoutToggleOffClick(private val layout: VipLayoutB) : (View) -> Unit {
    override fun invoke(clicked: View) {
        layout.applySelection(false)
    }
}
