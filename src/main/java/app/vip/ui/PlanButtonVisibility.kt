/*
 * Hides the VipStatusLayout choose-plan button with GONE, which frees its space, when passed true,
 * and shows it when passed false.
 */
package app.vip.ui

import android.view.View
import com.cydetro.record.vip.VipStatusLayout

class PlanButtonVisibility(
    val layout: VipStatusLayout,
) : (Boolean) -> Unit {
    override fun invoke(usageIncomplete: Boolean) {
        val visibility: Int = if (usageIncomplete) View.GONE else View.VISIBLE
        layout.btnChoosePlan.visibility = visibility
    }
}
