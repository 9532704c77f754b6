package app.billing

import billing.PurchaseCallback

/** Result of "restore purchase": a restored subscription closes the paywall as bought. */
class RestoreCallback(private val activity: BaseSubscriptionActivity) : PurchaseCallback {
    override fun onPurchased() {
        // The restore gives no Purchase object, only success, so null is passed.
        activity.runOnUiThread { activity.onPurchaseSuccess(null) }
    }

    override fun onFailed(message: String) {
        activity.runOnUiThread { activity.reportBuyFailed(null, message) }
    }
}
