package subscription.paywall

import analytics.AnalyticsLogger
import com.cydetro.subscription.adapty.AdaptySubscribeActivity

/** The paywall is on screen: the loading dialog goes, the visit is logged and purchase timing starts. */
class PaywallShownRunnable(private val activity: AdaptySubscribeActivity) : Runnable {
    override fun run() {
        activity.progressDialog.value.dismiss()
        // Purchase timing starts from this moment, when the paywall is on screen.
        activity.resumedAt = System.currentTimeMillis()
        // The event's value has the form scenario#productA&productB#time.
        AnalyticsLogger.logEvent("subs_buyPage_visit", activity.scenarioName + "#" + activity.products.joinToString("&") { it.vendorProductId } + "#" + AdaptySubscribeActivity.timestamp())
    }
}
