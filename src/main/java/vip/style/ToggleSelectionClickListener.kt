/*
 * Handles taps on the bound TextView: it calls prepareToggle on it, then passes the inverse of its
 * current selected state to VipLayoutB.applySelection.
 */
package vip.style

import android.view.View
import android.widget.TextView
import com.cydetro.record.subscription.ui.VipLayoutB
import app.view.util.prepareToggle

class ToggleSelectionClickListener(
    private val view: TextView,
    private val layout: VipLayoutB
) : (View) -> Unit {
    override fun invoke(v: View) {
        view.run {
            prepareToggle(this)
            val newState = !isSelected
            VipLayoutB.applySelection(this@ToggleSelectionClickListener.layout, newState)
        }
    }
}
