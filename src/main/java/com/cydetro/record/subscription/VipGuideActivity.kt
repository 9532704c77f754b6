/*
 * Shows a subscription purchase page and picks its layout from the scenario's page variant.
 * onCreate builds the layout and a loading dialog that appears only after a 200 ms delay, and only
 * if no load result has set dialogDismissed by then. onProductsLoaded later fills in prices,
 * subtitles and purchase actions from the loaded products. The purchase and restore flows reuse
 * the same dialog: onSubscriptionReady shows it, and the success, failure and error hooks dismiss
 * it, then hand off to the base class.
 */
package com.cydetro.record.subscription

import android.os.Bundle
import app.network.ApiClient
import app.billing.BaseSubscriptionActivity
import app.billing.PriceCache
import app.billing.ProductCompact
import app.billing.RestoreCallback
import billing.freeDaysFormat
import billing.getPeriodIndex
import billing.period
import billing.price
import app.transcribe.ui.UiUtils
import app.ui.LoadingDialog
import app.view.util.setOnClickAction
import app.view.util.setEdgeToEdgeStyle
import analytics.AnalyticsLogger
import report.EventReporter
import com.android.billingclient.api.Purchase
import com.cydetro.record.R
import com.cydetro.record.subscription.ui.AbsVipLayout
import com.cydetro.record.subscription.ui.VipLayoutA
import com.cydetro.record.subscription.ui.VipLayoutB
import com.cydetro.record.subscription.ui.VipLayoutC
import com.cydetro.record.subscription.ui.VipLayoutD
import com.cydetro.record.subscription.ui.VipLayoutE

class VipGuideActivity: BaseSubscriptionActivity() {

    /**
     * This same service instance is returned as the billing config and is also passed to the
     * restore query.
     */
    private val api = ApiClient.apiService

    override fun getBillingConfig(): PriceCache {
        return api
    }

    override fun showLoadError() {
        super.showLoadError()
        // Setting the flag stops the delayed show in onCreate from opening the dialog after a
        // failure that arrives within 200 ms.
        dialogDismissed = true
        loadingDialog?.dismiss()
    }

    override fun onProductsLoadFailed() {
        super.onProductsLoadFailed()
        dialogDismissed = true
        loadingDialog?.dismiss()
    }

    override fun reportBuyFailed(purchase: Purchase?, errorText: String?) {
        loadingDialog?.dismiss()
        super.reportBuyFailed(purchase, errorText)
    }

    override fun onSubscriptionReady() {
        // restorePurchases also calls this method, so a restore shows the same dialog as a
        // purchase.
        loadingDialog?.layout?.setMessage(2131952291)
        loadingDialog?.show()
    }

    override fun onPurchaseSuccess(purchase: Purchase?) {
        loadingDialog?.dismiss()
        super.onPurchaseSuccess(purchase)
    }

    var vipLayout: AbsVipLayout? = null

    /**
     * The load result hooks set this flag, and the delayed runnable in onCreate is the only code
     * that reads it.
     */
    var dialogDismissed = false

    var loadingDialog: LoadingDialog? = null

    override fun onDestroy() {
        super.onDestroy()
        // This closes any dialog that is still showing when the activity is destroyed.
        loadingDialog?.dismissNow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        UiUtils.forcePortrait(this)
        setEdgeToEdgeStyle(this, 5)

        val variant = scenario.config.page
        // Any unknown variant falls back to VipLayoutC. "V1.2.6_recall" shares VipLayoutD with
        // "V1.0.0_d", and "V1.2.8_a" is VipLayoutA with useOneWeek turned on.
        vipLayout = when (variant) {
            "V1.0.0_b" -> VipLayoutB(this)
            "V1.0.0_d" -> VipLayoutD(this)
            "V1.2.6_notrial", "V1.0.0_a" -> VipLayoutA(this)
            "V1.2.6_recall" -> VipLayoutD(this)
            "V1.2.7_notrial" -> VipLayoutE(this)
            "V1.2.8_a" -> VipLayoutA(this).apply { useOneWeek = true }
            else -> VipLayoutC(this)
        }

        setContentView(vipLayout)

        loadingDialog = LoadingDialog(this)
        // If products load, or fail to load, within 200 ms, a hook sets dialogDismissed first, and
        // the dialog never appears.
        vipLayout?.postDelayed({
            if (!dialogDismissed) {
                loadingDialog?.show()
            }
        }, 200L)

        vipLayout?.apply {
            // Closing the page reports a cancel with both exp flags true and null variations, then
            // finishes the activity.
            btnClose?.setOnClickAction {
                reportBuyCancel(
                    isTitleExp = true,
                    isBenefitExp = true,
                    buyPageVariation = null,
                    counterVariation = null,
                )
                finish()
            }
            tvRestore?.setOnClickAction {
                restorePurchases()
            }
        }

    }

    override fun onProductsLoaded(details: ArrayList<ProductCompact>) {
        super.onProductsLoaded(details)
        dialogDismissed = true
        loadingDialog?.dismiss()

        // The first product drives the subscribe button. Its period name comes from sku_period_ly
        // at getPeriodIndex(), and an index outside the array shows "--" (for example, index 5 in
        // a 3-entry array).
        val pro = details.getOrNull(0)
        if (pro != null) {
            vipLayout?.btnSubscribe?.apply {
                val periodArray = context.resources.getStringArray(R.array.sku_period_ly)
                val periodText = periodArray.getOrNull(pro.getPeriodIndex())
                val btnText = getString(R.string.vip_make_price, periodText ?: "--", pro.price)
                text = btnText
                setOnClickAction {
                    performPurchase(pro)
                }
            }
        }

        // The trial uses the second product and falls back to the first one, so with a single
        // product both buttons buy the same item.
        val detail = details.getOrNull(1) ?: details.getOrNull(0)
        if (detail != null) {
            // The layout's own subtitle wins; when it returns null, a three-line text is built
            // from free days, price with period, and the agreement tips.
            vipLayout?.tvRule?.text = vipLayout?.getSubtitle(detail) ?: run {
                val offerTokenText = detail.freeDaysFormat
                val line1 = getString(2131952292, offerTokenText)
                val line2 = getString(R.string.subscribe_offer_subtitle, detail.price, detail.period(this))
                "$line1\n$line2\n${getString(R.string.agreement_tips)}"
            }
            vipLayout?.btnTryFree?.setOnClickAction {
                performPurchase(detail)
            }
        }

        vipLayout?.tvRestore?.setOnClickAction {
            restorePurchases()
        }

        // Each product is bound only if it exists, so the layout sees one or two bindings.
        details.getOrNull(0)?.let {
            vipLayout?.bindFirstSku(it)
        }
        details.getOrNull(1)?.let {
            vipLayout?.bindSecondSku(it)
        }
        vipLayout?.btnConfirm?.setOnClickAction {
            // This buys whichever product the layout holds as currentSku, and does nothing while
            // that is null.
            vipLayout?.currentSku?.let { performPurchase(it) }
        }
    }

    /**
     * Shows the loading dialog, logs the restore event, then queries existing purchases with a
     * RestoreCallback tied to this activity.
     */
    fun restorePurchases() {
        onSubscriptionReady()
        AnalyticsLogger.logEvent("subs_buyPage_restore")
        EventReporter.queryPurchases(
            client.billingClient,
            RestoreCallback(this),
            api = ApiClient.apiService
        )
    }

}
