/*
 * Runs with the result of a VIP check for an AdaptySubscribeActivity. For a VIP user it logs a
 * canceled paywall load and finishes the activity. Otherwise it logs how long the check took since
 * startTime, records paywallShowTime, fills the activity's paywall view with the given
 * configuration, products and event listener, and then adds that view to the activity's container.
 */
package subscription.paywall

import analytics.AnalyticsLogger
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.ui.AdaptyUI
import com.cydetro.subscription.adapty.AdaptySubscribeActivity
import kotlin.Unit

class PaywallVipHandler(
    private val activity: AdaptySubscribeActivity,
    private val startTime: Long,
    private val viewConfiguration: AdaptyUI.LocalizedViewConfiguration,
    private val products: List<AdaptyPaywallProduct>
) : (Boolean) -> Unit {
    override fun invoke(isUserVip: Boolean) {
        val activity = activity
        if (isUserVip) {
            AnalyticsLogger.logEvent(
                eventName = "load_paywall_canceled",
                eventParameterKey = "placementId",
                eventParameterValue = activity.placementId,
                extraParameter = "user is vip"
            )
            activity.finish()
            // Returning stops a VIP user's finishing activity from still building and attaching
            // the paywall.
            return
        }
        val currentTimeMillis = System.currentTimeMillis()
        // The elapsed time is sent as text, so startTime 1000 and a current time of 1350 log
        // "350".
        AnalyticsLogger.logEvent(
            eventName = "paywall_checkVip_elapsed",
            eventParameterKey = "placementId",
            eventParameterValue = activity.placementId,
            extraParameter = (currentTimeMillis - startTime).toString()
        )
        activity.paywallShowTime = System.currentTimeMillis()
        val view = activity.paywallView
        view.showPaywall(viewConfiguration, products, activity.eventListener)
        val container = activity.container
        val paywallView = activity.paywallView
        // The view is attached only after showPaywall has filled it.
        container.addView(paywallView)
    }
}
