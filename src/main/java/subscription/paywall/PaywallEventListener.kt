/*
 * Routes the paywall callbacks from the Adapty UI library to analytics logging, event tracking,
 * VIP status and the lifecycle of the owning subscribe activity. Most callbacks read the
 * activity's scenario name or products to build "#"-joined log strings. A successful purchase, or
 * a restore with an active "premium" level, sets VIP and finishes the activity; purchase failures
 * and rendering errors also finish it, while cancel, pending and restore failure only log. The
 * activity's resumedAt is set when subscription update parameters are requested and is passed to
 * every purchase tracking call.
 */
package subscription.paywall

import analytics.AnalyticsLogger

import android.content.Context

import app.subs.PurchaseFailedEvent
import app.subs.PurchasePendingEvent
import app.subs.PurchaseSuccessEvent
import app.subs.VipManager

import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyPeriodUnit
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchaseResult
import com.adapty.ui.AdaptyUI
import com.adapty.ui.listeners.AdaptyUiDefaultEventListener
import com.adapty.ui.listeners.AdaptyUiEventListener
import com.cydetro.subscription.adapty.AdaptySubscribeActivity

import tracking.EventTracker as EventReporter

internal class PaywallEventListener(private val activity: AdaptySubscribeActivity) : AdaptyUiDefaultEventListener() {

    /**
     * On Close the activity's back callback is turned off first; every action, Close included,
     * then goes to the default handling.
     */
    override fun onActionPerformed(action: AdaptyUI.Action, context: Context) {
        if (action == AdaptyUI.Action.Close) {
            activity.backCallback.isEnabled = false
        }
        super.onActionPerformed(action, context)
    }

    override fun onAwaitingSubscriptionUpdateParams(
        product: AdaptyPaywallProduct,
        context: Context,
        onSubscriptionUpdateParamsReceived: AdaptyUiEventListener.SubscriptionUpdateParamsCallback
    ) {
        // Passes null, so no subscription update parameters are supplied; the current time is then
        // stored as resumedAt, which the tracking calls below report.
        onSubscriptionUpdateParamsReceived(null)
        activity.resumedAt = System.currentTimeMillis()
    }

    /**
     * Returns false to the library after logging that products failed to load.
     */
    override fun onLoadingProductsFailure(error: AdaptyError, context: Context) =
        false.also {
            AnalyticsLogger.logEvent("subs_notloadProducts")
        }

    override fun onPaywallClosed() {
        // The payload is scenario#productIds#timestamp, with the ids joined by "&", e.g.
        // "s1#week&year#<timestamp>".
        AnalyticsLogger.logEvent("subs_buyPage_close", activity.scenarioName + "#" + activity.products.joinToString("&") { it.vendorProductId } + "#" + AdaptySubscribeActivity.timestamp())
    }

    override fun onPaywallShown(context: Context) {
        activity.run {
            // Posting to the paywall view defers PaywallShownRunnable to the view's message queue
            // instead of running it inside this callback.
            paywallView.post(PaywallShownRunnable(this))
        }
    }

    override fun onPurchaseFailure(error: AdaptyError, product: AdaptyPaywallProduct, context: Context) {
        AnalyticsLogger.logEvent("subs_buy_failed", activity.scenarioName + "#" + product.vendorProductId + "#" + AdaptySubscribeActivity.timestamp() + "#" + error.message)
        // Reports the failure code with the error message, then closes the paywall.
        EventReporter.track("adapty-purchase", activity.resumedAt, PurchaseFailedEvent.code, error.message)
        activity.finish()
    }

    override fun onPurchaseFinished(purchaseResult: AdaptyPurchaseResult, product: AdaptyPaywallProduct, context: Context) {
        with(activity) {
            val purchaseLog = scenarioName + "#" + product.vendorProductId + "#" + AdaptySubscribeActivity.timestamp()
            when (purchaseResult) {
                is AdaptyPurchaseResult.Success -> {
                    // isReady is set before VipManager.setVip; VipStatusObserver schedules
                    // ReadyRunnable only while isReady is false.
                    isReady = true
                    VipManager.setVip(true)
                    AnalyticsLogger.logEvent("start_trial", purchaseLog)
                    AnalyticsLogger.logEvent("subs_success", purchaseLog)
                    AnalyticsLogger.logSubscribeSuccess()
                    EventReporter.track("adapty-purchase", activity.resumedAt, PurchaseSuccessEvent.code, null)
                    // Logs one extra event per billing period unit; a product with no subscription
                    // details or period falls to else and logs nothing extra.
                    when (product.subscriptionDetails?.subscriptionPeriod?.unit) {
                        AdaptyPeriodUnit.DAY -> AnalyticsLogger.logEvent("subs_success_day", purchaseLog)
                        AdaptyPeriodUnit.WEEK -> AnalyticsLogger.logEvent("subs_success_week", purchaseLog)
                        AdaptyPeriodUnit.MONTH -> AnalyticsLogger.logEvent("subs_success_month", purchaseLog)
                        AdaptyPeriodUnit.YEAR -> AnalyticsLogger.logEvent("subs_success_year", purchaseLog)
                        AdaptyPeriodUnit.UNKNOWN -> AnalyticsLogger.logEvent("subs_success_unknown", purchaseLog)
                        else -> Unit
                    }
                    activity.finish()
                }
                is AdaptyPurchaseResult.UserCanceled -> {
                    // Cancellation only logs; the activity stays open.
                    AnalyticsLogger.logEvent("subs_buy_cancel", purchaseLog)
                }
                is AdaptyPurchaseResult.Pending -> {
                    AnalyticsLogger.logEvent("subs_buy_pending", purchaseLog)
                    // Pending is tracked with the pending code and the same log string; the
                    // activity stays open.
                    EventReporter.track("adapty-purchase", activity.resumedAt, PurchasePendingEvent.code, "user pending action: $purchaseLog")
                }
            }
        }
    }

    override fun onPurchaseStarted(product: AdaptyPaywallProduct, context: Context) {
        // The payload is the product's toString, then its vendor id, then an empty field before
        // the timestamp.
        AnalyticsLogger.logEvent("subs_buyBtn_clicked", product.toString() + "#" + product.vendorProductId + "##" + AdaptySubscribeActivity.timestamp())
    }

    override fun onRenderingError(error: AdaptyError, context: Context) {
        AnalyticsLogger.logEvent("subs_rendering_error", activity.scenarioName + "#" + AdaptySubscribeActivity.timestamp() + "#" + error.toString())
        activity.finish()
    }

    override fun onRestoreFailure(error: AdaptyError, context: Context) {
        AnalyticsLogger.logEvent("subs_buy_failed", activity.scenarioName + "#" + error.toString() + "#" + AdaptySubscribeActivity.timestamp() + "}")
    }

    override fun onRestoreStarted(context: Context) {
        AnalyticsLogger.logEvent("subs_buyPage_restore")
    }

    override fun onRestoreSuccess(profile: AdaptyProfile, context: Context) {
        // Only the "premium" access level counts; if it is missing, vip is false, productId is
        // null, and VIP is still set to false.
        val premium = profile.accessLevels["premium"]
        val vip = premium?.isActive ?: false
        val productId = premium?.vendorProductId
        VipManager.setVip(vip)
        activity.let {
            // An active premium level closes the paywall; otherwise the restore is logged as a
            // failed buy with the level's product id, which may be null.
            if (vip) {
                it.finish()
            } else {
                AnalyticsLogger.logEvent("subs_buy_failed", it.scenarioName + "#" + productId + "#" + AdaptySubscribeActivity.timestamp() + "}#restore failed")
            }
        }
    }
}
