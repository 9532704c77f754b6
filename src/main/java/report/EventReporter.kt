package report

import app.billing.PriceCache
import app.core.PurchaseQueryListener
import billing.PurchaseCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchasesParams

/** Asks Play for the user's subscriptions; PurchaseQueryListener sets the VIP state from them. */
object EventReporter {
    fun queryPurchases(billingClient: BillingClient, callback: PurchaseCallback?, endOnFinish: Boolean = false, api: PriceCache? = null) {
        // Only subscriptions are queried, so one-time purchases never reach the listener from
        // here.
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        billingClient.queryPurchasesAsync(params, PurchaseQueryListener(callback, api, endOnFinish, billingClient))
    }
}
