/*
 * Handles the result of a Play Billing purchases query by updating the stored premium flag and
 * telling the optional callback whether a purchase is active. When the first purchase is
 * purchased, a provider is present, the network is up and `payment_state` is 2, it launches a
 * coroutine that uploads that purchase's first SKU and token. Afterwards it can end the billing
 * connection.
 */
package app.core

import async.ErrorHandlers
import async.Scopes
import billing.BillingResults
import app.billing.PriceCache as PaymentApi
import billing.PurchaseCallback
import billing.PurchaseUploadBlock
import billing.StatusOffAction
import billing.UploadErrorHandler
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.cydetro.common.ContextProvider
import com.tencent.mmkv.MMKV
import jobs.Launcher
import app.transcribe.ui.UiUtils
import app.subs.VipManager as PremiumStore

/**
 * All fields are typed `Any?` and cast at use; `callback` and `provider` may be null.
 */
class PurchaseQueryListener(
    val callback: Any?,
    val provider: Any?,
    val endOnFinish: Boolean,
    val billingClient: Any?,
) :
    PurchasesResponseListener {

    /**
     * Only the first purchase in the list is examined; any others are ignored.
     */
    override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
        val client = billingClient as BillingClient
        val book = BillingResults.isOk(result)
        val listener = callback as PurchaseCallback?
        val first = purchases.getOrNull(0)
        if (book && first != null && first.purchaseState == Purchase.PurchaseState.PURCHASED) {
            PremiumStore.setPurchased(true)
            listener?.onPurchased()
            // A null provider returns here, before the `endOnFinish` block below, so the
            // connection stays open in that case.
            val api = provider as PaymentApi? ?: return
            val purchase = purchases.getOrNull(0)
            val onStatusOff = StatusOffAction.instance
            if (UiUtils.isNetworkAvailable(ContextProvider.appContext)) {
                // A missing `payment_state` key defaults to 2, which also allows the upload.
                if (MMKV.defaultMMKV().getInt("payment_state", 2) == 2 && purchase != null) {
                    val skus = purchase.skus
                    if (skus != null) {
                        val sku = skus.getOrNull(0)
                        if (sku != null) {
                            val purchaseToken = purchase.purchaseToken
                            val appsflyerId = MMKV.defaultMMKV().getString("appsflyer_id", "") ?: ""
                            val handler = UploadErrorHandler(ErrorHandlers.key)
                            // Failures inside the upload block go to `UploadErrorHandler` rather
                            // than back to this listener.
                            Launcher.launch(
                                Scopes.create(),
                                handler,
                                null,
                                PurchaseUploadBlock(api, sku, purchaseToken, appsflyerId, onStatusOff),
                                2
                            )
                        }
                    }
                }
            }
        } else {
            if (book) PremiumStore.setPurchased(false) // an error (no Play service, network) keeps the stored state
            // `onFailed` receives the result description both for non-OK results and for OK
            // results whose first purchase is absent or not yet purchased.
            listener?.onFailed(BillingResults.describe(result))
        }
        if (endOnFinish) {
            // The connection is ended only if it is still ready; otherwise it is left as is.
            if (client.isReady) {
                client.endConnection()
            }
        }
    }
}
