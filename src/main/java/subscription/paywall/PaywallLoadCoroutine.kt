/*
 * Loads the paywall, then its products, then its view configuration, and stops at the first
 * failure or when the paywall has no view configuration. The loaded products are stored on the
 * activity before the paywall is shown on the main thread.
 */
package subscription.paywall

import analytics.AnalyticsLogger

import com.cydetro.subscription.adapty.AdaptySubscribeActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the paywall, its products and view configuration, then shows it on the main thread.
suspend fun AdaptySubscribeActivity.loadPaywall(placementId: String, viewConfigurationId: String) {
    val adaptyPaywall = fetchPaywall(placementId, viewConfigurationId).getOrNull() ?: return
    if (!adaptyPaywall.hasViewConfiguration) return
    val productsResult = fetchPaywallProducts(adaptyPaywall)
    productsResult.onSuccess { loaded ->
        AnalyticsLogger.logEvent("subs_buyPage_visit", scenarioName + "#" + products.joinToString("&") { it.vendorProductId } + "#" + AdaptySubscribeActivity.timestamp())
        products = loaded
    }
    val adaptyProducts = productsResult.getOrNull() ?: return
    val viewConfiguration = fetchViewConfiguration(adaptyPaywall).getOrNull() ?: return
    // Only the display step moves to Main; the fetches run on the caller's dispatcher.
    withContext(Dispatchers.Main) {
        showPaywall(viewConfiguration, adaptyProducts)
    }
}
