package app.billing

import com.android.billingclient.api.BillingResult

/** Billing could not be set up (no Play Store, no service): the paywall cannot sell and says so. */
class BillingPurchaseListener(private val client: BillingClientHolder) : (BillingResult) -> Unit {
    override fun invoke(result: BillingResult) {
        // Nothing is shown if the activity is gone or destroyed by the time the UI thread runs
        // this.
        client.activity?.let { it.runOnUiThread { if (!it.isDestroyed) it.showLoadError() } }
    }
}
