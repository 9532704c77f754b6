/*
 * A click handler that ignores the view and calls layout.setSelectedOption(true).
 */
package vip.style

import android.view.View

import com.cydetro.record.subscription.ui.VipLayoutA

internal class ToggleLayoutOnClick(val layout: VipLayoutA) : (View) -> Unit {
    override fun invoke(view: View) {
        layout.setSelectedOption(true)
    }

}
