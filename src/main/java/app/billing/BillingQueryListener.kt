/*
 * Queries Play for the config's subscriptions once billing is connected. Empty ids are dropped; if
 * none remain, the load fails at once. Results reach the activity on the UI thread, unless the
 * activity is gone or destroyed.
 */
package app.billing

import billing.BillingResults
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams

/** Once connected, loads the paywall's subscriptions (the config's product ids, in that order). */
class BillingQueryListener(private val client: BillingClientHolder) : () -> Unit {
    override fun invoke() {
        val ids = client.config.getSkus().filter { it.isNotEmpty() }
        if (ids.isEmpty()) {
            client.activity?.let { it.runOnUiThread { it.onProductsLoadFailed() } }
            return
        }
        val products = ids.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.SUBS).build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        client.billingClient.queryProductDetailsAsync(params) { result, details ->
            val activity = client.activity ?: return@queryProductDetailsAsync
            // Mapping over ids keeps the config's order and drops ids Play did not return. For ids
            // [a, b, c] with details for c and a, this gives [a, c].
            val loaded = ids.mapNotNull { id -> details.find { it.productId == id } }.map { ProductCompact(product = it) }
            activity.runOnUiThread {
                if (activity.isDestroyed) return@runOnUiThread
                if (BillingResults.isOk(result) && loaded.isNotEmpty()) activity.onProductsLoaded(ArrayList(loaded))
                else activity.onProductsLoadFailed()
            }
        }
    }
}
