/*
 * Base paywall screen that starts a visit timer, connects a billing client and starts a purchase
 * for a chosen product, sending each outcome to analytics. onCreate reads the Destination extra,
 * builds the BillingClientHolder from its config and connects it with query and purchase
 * listeners. Subclasses supply getBillingConfig and react through the open hooks. performPurchase
 * stores selectedProduct before launching, so later success and failure events can name it.
 * onDestroy ends a ready connection and logs the close with the ids of the loaded products.
 */
package app.billing

import android.app.Activity
import android.os.Bundle

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase

import analytics.AnalyticsLogger

import app.view.util.ViewUtils

import app.subs.Destination
import app.subs.VipManager
import androidx.lifecycle.Observer

abstract class BaseSubscriptionActivity : androidx.appcompat.app.AppCompatActivity() {

    lateinit var client: BillingClientHolder
    /**
     * Set in onCreate, so elapsedTime in event strings counts milliseconds from screen creation; a
     * start of 1000 and a current time of 4500 give "3500".
     */
    var startTime: Long = 0L
    var scenario: Destination = Destination.Default
    var selectedProduct: ProductCompact? = null
    var purchased = false
    var productDetailsList: List<ProductCompact?> = emptyList()

    val elapsedTime: String
        get() = (System.currentTimeMillis() - startTime).toString()

    abstract fun getBillingConfig(): PriceCache

    open fun showLoadError() {
        // 2131951801: string resource shown as the error toast
        ViewUtils.showToast(this, 2131951801)
    }

    open fun reportBuyFailed(purchase: Purchase?, errorMsg: String?) {
        // The product id comes from the purchase first, then from the selected product, and falls
        // back to the literal text "null" when neither exists.
        val sku = purchase?.let { SubscriptionUtils.getPurchasedProductId(it) }
            ?: selectedProduct?.let { SubscriptionUtils.getProductId(it) }
            ?: "null"
        AnalyticsLogger.logEvent2("subs_buy_failed", "${scenario.name}#$sku#$elapsedTime#$errorMsg")
        ViewUtils.showToast(this, 2131951801)
    }

    open fun onSubscriptionReady() {
    }

    open fun onPurchaseSuccess(purchase: Purchase?) {
        purchase?.let {
            purchased = true
            VipManager.setVip(true)
            val subInfo = "${scenario.name}#${SubscriptionUtils.getPurchasedProductId(it)}#${scenario.config.page}#$elapsedTime"
            AnalyticsLogger.logEvent2("subs_success", subInfo)
            AnalyticsLogger.logEvent2("sub_success_3", subInfo)
            // The period is taken from selectedProduct, not from the purchase. Only the week and
            // year indexes send an extra event; any other index, or no selection, sends none.
            when (selectedProduct?.let { SubscriptionUtils.getPeriodIndex(it) }) {
                SubscriptionUtils.INDEX_WEEK -> AnalyticsLogger.logEvent2("subs_success_week", subInfo)
                SubscriptionUtils.INDEX_YEAR -> AnalyticsLogger.logEvent2("subs_success_year", subInfo)
            }
            AnalyticsLogger.logSubscribeSuccess()
        }
        // The result is set and the screen closes even when purchase is null, though then no VIP
        // flag is set and no event is logged.
        setResult(Activity.RESULT_OK)
        finish()
    }

    open fun onProductsLoaded(products: ArrayList<ProductCompact>) {
        // Product ids are joined with "&", so products "a" and "b" log as "a&b".
        AnalyticsLogger.logEvent2("subs_buyPage_visit", "${scenario.name}#${products.joinToString("&") { SubscriptionUtils.getProductId(it) }}#${scenario.config.page}#$elapsedTime")
        productDetailsList = products
    }

    open fun onProductsLoadFailed() {
        AnalyticsLogger.logEvent2("subs_notloadProducts")
        ViewUtils.showToast(this, 2131951801)
    }

    /** Buys [product]: it becomes the selected one the success and failure reports name. */
    fun performPurchase(product: ProductCompact) {
        selectedProduct = product
        launchPurchase(product)
    }

    /** The user closed the paywall without buying. */
    fun reportBuyCancel(isTitleExp: Boolean, isBenefitExp: Boolean, buyPageVariation: String?, counterVariation: String?) {
        AnalyticsLogger.logEvent2("subs_buy_cancel", "${scenario.name}#${scenario.config.page}#$elapsedTime#$isTitleExp#$isBenefitExp#$buyPageVariation#$counterVariation")
    }

    fun launchPurchase(product: ProductCompact?) {
        AnalyticsLogger.logEvent2("subs_buyBtn_clicked", "${scenario.name}#${SubscriptionUtils.getProductId(product)}#${scenario.config.page}#$elapsedTime")
        val billingClient = client.billingClient
        val productDetails = product?.product
        if (productDetails != null) {
            // Only the first subscription offer is used. With no offer token, no billing flow
            // starts and no failure is reported.
            val offerToken = productDetails.subscriptionOfferDetails?.getOrNull(0)?.offerToken
            if (offerToken != null) {
                val productParams = listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails).setOfferToken(offerToken).build()
                )
                val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(productParams).build()
                // If the holder has no activity, the flow is skipped without any report.
                client.activity?.let { billingClient.launchBillingFlow(it, params) }
            }
        } else {
            // This path is used only when the product carries no ProductDetails and falls back to
            // the older SkuDetails.
            val skuDetails = product?.sku
            if (skuDetails != null) {
                val params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
                client.activity?.let { billingClient.launchBillingFlow(it, params) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTime = System.currentTimeMillis()
        // If the extra is missing or is not a Destination, the Default scenario is kept.
        scenario = intent.extras?.getSerializable("scenario") as? Destination ?: scenario
        client = BillingClientHolder(this, scenario.config)

        BillingConnector.connect(
            client.billingClient,
            BillingQueryListener(client),
            BillingPurchaseListener(client)
        )

        VipManager.vipLiveData.observe(this, Observer { dismiss ->
            if (dismiss && client.isBilledRecently) onSubscriptionReady()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        val billingClient = client.billingClient
        // The connection is ended only while the client is ready.
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
        AnalyticsLogger.logEvent2("subs_buyPage_close", "${scenario.name}#${productDetailsList.joinToString("&") { SubscriptionUtils.getProductId(it) }}#${scenario.config.page}#$elapsedTime")
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
