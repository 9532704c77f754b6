package app.core

import async.ErrorHandlers
import async.Scopes
import billing.BillingResults
import billing.PaymentApi
import billing.PurchaseCallback
import billing.PurchaseUploadBlock
import billing.StatusOffAction
import billing.UploadErrorHandler
import collect.FrozenList
import collect.FrozenListBuilder
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.cydetro.common.ContextProvider
import com.tencent.mmkv.MMKV
import jobs.Launcher
import netutil.NetworkUtils
import player.TrackGroupArray
import app.subs.VipManager as PremiumStore

class PurchaseQueryListener(
    val callback: Any?,
    val provider: Any?,
    val endOnFinish: Boolean,
    val billingClient: Any?,
) : TrackInfoFactory,
    PurchasesResponseListener {

    override fun buildSegments(group: TrackGroupArray, supports: IntArray, rendererIndex: Int): FrozenList {
        val picker = callback as TrackPicker
        val check = PickerCheck(picker)

        val mode = (billingClient as IntArray)[rendererIndex]
        val list = FrozenListBuilder()
        for (index in 0 until group.length) {
            val support = supports[index]
            val parameters = this.provider as SelectionParameters
            val endOnFinish = this.endOnFinish
            list.add(
                ScoredTrackCandidate(
                    rendererIndex,
                    group,
                    index,
                    parameters,
                    support,
                    endOnFinish,
                    check,
                    mode
                )
            )
        }
        return list.build()
    }

    override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
        val client = billingClient as BillingClient
        val book = BillingResults.isOk(result)
        val listener = callback as PurchaseCallback?
        val first = purchases.getOrNull(0)
        if (book && first != null && first.purchaseState == Purchase.PurchaseState.PURCHASED) {
            PremiumStore.setPurchased(true)
            listener?.onPurchased()
            val api = provider as PaymentApi? ?: return
            val purchase = purchases.getOrNull(0)
            val onStatusOff = StatusOffAction.instance
            if (NetworkUtils.isOnline(ContextProvider.appContext)) {
                if (MMKV.defaultMMKV().getInt("payment_state", 2) == 2 && purchase != null) {
                    val skus = purchase.skus
                    if (skus != null) {
                        val sku = skus.getOrNull(0)
                        if (sku != null) {
                            val purchaseToken = purchase.purchaseToken
                            val appsflyerId = MMKV.defaultMMKV().getString("appsflyer_id", "") ?: ""
                            val handler = UploadErrorHandler(ErrorHandlers.key)
                            Launcher.launch(
                                Scopes.create(),
                                handler,
                                null,
                                PurchaseUploadBlock(api, sku, purchaseToken, appsflyerId, onStatusOff, null),
                                2
                            )
                        }
                    }
                }
            }
        } else {
            PremiumStore.setPurchased(false)
            listener?.onFailed(BillingResults.describe(result))
        }
        if (endOnFinish) {
            if (client.isReady) {
                client.endConnection()
            }
        }
    }
}
