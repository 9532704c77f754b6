/*
 * Turns Play's purchase updates for the paywall's client into calls on the activity, always on the
 * UI thread. An OK result with a purchased item sets isBilledRecently and reports the subscription
 * ready, then reports success at once if the purchase is already acknowledged, or after
 * acknowledging it. A cancel, or an OK result with no purchased item, does nothing; any other
 * result reports a failure.
 */
package app.billing

import billing.BillingResults
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * The paywall's BillingClient and the purchase results of its billing flow: a purchased
 * subscription is acknowledged, then the activity is told it succeeded.
 */
class BillingClientHolder(activity: BaseSubscriptionActivity, val config: SubsConfig) : PurchasesUpdatedListener {
    /**
     * Nullable so the holder can outlive its screen; once it is null, updates are ignored.
     */
    var activity: BaseSubscriptionActivity? = activity
    var isBilledRecently = false
    val billingClient: BillingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build()

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        val activity = activity ?: return
        // Only the first purchase in PURCHASED state counts. A pending-only list gives null and
        // falls to the no-op branch below.
        val purchase = purchases?.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        when {
            BillingResults.isOk(result) && purchase != null -> {
                isBilledRecently = true
                // Sent before acknowledging, so it runs even when the acknowledgement then fails.
                activity.runOnUiThread { activity.onSubscriptionReady() }
                if (purchase.isAcknowledged) {
                    activity.runOnUiThread { activity.onPurchaseSuccess(purchase) }
                } else {
                    val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                    // On a failed acknowledgement the purchase is passed to reportBuyFailed, along
                    // with the described result.
                    billingClient.acknowledgePurchase(params) { ack ->
                        activity.runOnUiThread {
                            if (BillingResults.isOk(ack)) activity.onPurchaseSuccess(purchase)
                            else activity.reportBuyFailed(purchase, BillingResults.describe(ack))
                        }
                    }
                }
            }
            // A pending purchase is completed by Play later; the start-up refresh picks it up.
            BillingResults.isOk(result) || result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> Unit
            else -> activity.runOnUiThread { activity.reportBuyFailed(null, BillingResults.describe(result)) }
        }
    }
}
