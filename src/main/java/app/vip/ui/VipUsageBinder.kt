/*
 * Binds a PlanUsage to a VipStatusLayout. The total plan limit fills the price text and sets the
 * progress bar's max, and the used amount fills the usage title and sets the progress.
 */
package app.vip.ui

import android.content.Context
import com.cydetro.record.R
import com.cydetro.record.vip.VipStatusLayout
import plan.PlanLimits
import quota.PlanUsage

class VipUsageBinder(
    val layout: VipStatusLayout,
    val context: Context,
) : (PlanUsage) -> Unit {
    override fun invoke(usage: PlanUsage) {
        val limit = PlanLimits.totalLimit()
        layout.priceText.text = context.getString(R.string.lifetime_vip_price, limit)
        layout.titleText.text = context.getString(R.string.lifetime_vip_usage, usage.used)
        layout.pbProgress.max = limit
        layout.pbProgress.progress = usage.used
    }
}
