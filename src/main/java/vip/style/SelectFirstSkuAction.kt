/*
 * Marks the clicked view selected, clears secondSkuOption and records firstSku as the layout's
 * currentSku, so only one option reads as selected.
 */
package vip.style

import android.view.View
import com.cydetro.record.subscription.ui.VipLayoutE

/**
 * Action to select the first SKU.
 */
class SelectFirstSkuAction(
    private val layout: VipLayoutE
) : (View) -> Unit {
    override fun invoke(view: View) {
        view.isSelected = true
        layout.secondSkuOption.isSelected = false
        layout.currentSku = layout.firstSku
    }
}
