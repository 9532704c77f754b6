package app.subs

import app.billing.PriceCache
import com.android.billingclient.api.BillingClient
import report.EventReporter

/** Start-up refresh once billing is connected: query the purchases, then end the connection. */
class ProductQueryAction(private val client: BillingClient, private val api: PriceCache) : () -> Unit {
    override fun invoke() = EventReporter.queryPurchases(client, null, true, api)
}
