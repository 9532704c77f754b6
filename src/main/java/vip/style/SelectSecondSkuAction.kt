/*
 * Mirrors SelectFirstSkuAction: the clicked view becomes selected, firstSkuOption is cleared, and
 * currentSku takes the value of secondSku.
 */
package vip.style

import android.view.View
import com.cydetro.record.subscription.ui.VipLayoutE

/**
 * Action to select the second SKU.
 */
class SelectSecondSkuAction(
    private val layout: VipLayoutE
) : (View) -> Unit {
    override fun invoke(view: View) {
        view.isSelected = true
        layout.firstSkuOption.isSelected = false
        layout.currentSku = layout.secondSku
    }
}
