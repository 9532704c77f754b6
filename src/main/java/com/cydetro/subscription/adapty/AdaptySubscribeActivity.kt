/*
 * Shows an Adapty paywall full screen for the placement named by the Destination in the "scenario"
 * extra. onCreate shows a loading dialog and builds an empty container and a paywall view. On an
 * IO coroutine it then fetches the paywall, its products and its view configuration in turn,
 * through callback-to-coroutine bridges. Back on the main thread, showPaywall records the products
 * on the activity and adds the filled paywall view to the container; a missing view configuration
 * finishes the activity. The wrapper members let callers outside this file run the same steps
 * against this activity's state.
 */
package com.cydetro.subscription.adapty

import analytics.AnalyticsLogger
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.appcompat.app.AppCompatActivity
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.ui.AdaptyPaywallView
import com.adapty.ui.AdaptyUI
import androidx.core.view.WindowCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import paywall.BackPressedCallback
import subscription.paywall.LiveDataObserverAdapter
import subscription.paywall.PaywallProgressDialog as LoadingDialog
import subscription.paywall.PaywallEventListener
import subscription.paywall.PurchaseResultHandler
import subscription.paywall.ResultCallbackAdapter
import subscription.paywall.VipStatusObserver
import app.subs.Destination
import app.subs.VipManager

/**
 * Full-screen activity that displays an Adapty paywall.
 *
 * Loads the paywall for the scenario passed in the intent extras and
 * shows it in an [AdaptyPaywallView].
 */
class AdaptySubscribeActivity : AppCompatActivity() {

    internal companion object {
        const val defaultInt = 0
        fun timestamp() = System.currentTimeMillis().toString()
    }

    lateinit var container: FrameLayout
    private val loadingDialog by lazy { LoadingDialog(this) }
    /**
     * A Lazy handle to the same dialog instance as loadingDialog, not a second dialog.
     */
    val progressDialog = lazy { loadingDialog }

    lateinit var paywallView: AdaptyPaywallView
    private var loadStartedAt = 0L
    var resumedAt = 0L
    var isReady = false
    var scenarioName: String? = null
    var productsStartedAt = 0L
    var products = emptyList<AdaptyPaywallProduct>()
    val backCallback = BackPressedCallback()
    internal val paywallListener = PaywallEventListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingDialog.show()

        val paywallView = AdaptyPaywallView(this).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundColor(0)
        }
        this.paywallView = paywallView

        val container = FrameLayout(this).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        this.container = container

        // Throws IllegalArgumentException when the extra is missing or not a Destination, at a
        // point where the loading dialog is already showing.
        val scenario = requireNotNull((intent.extras?.getSerializable("scenario") as? Destination)?.name)
        setContentView(container)
        scenarioName = scenario

        val rawLocale = resources.configuration.locale
        val languageCode = rawLocale.language
        val countryCode = rawLocale.country
        // Maps the device locale to the code passed to Adapty: zh-TW becomes "zh-hant", Java's
        // legacy "in" for Indonesian becomes "id", and every other locale keeps only its language,
        // so zh-CN gives "zh" and en-US gives "en".
        val locale = if (languageCode == "zh" && countryCode == "TW") {
            "zh-hant"
        } else if (languageCode == "in") {
            "id"
        } else {
            languageCode
        }
        loadStartedAt = System.currentTimeMillis()
        AnalyticsLogger.logEvent(
            "load_paywall",
            "placementId",
            scenario
        )
        lifecycleScope.launch(Dispatchers.IO) {
            // A failed paywall or product fetch ends the coroutine without finishing the activity;
            // only a missing view configuration leads to finish.
            val paywall = getPaywall(this@AdaptySubscribeActivity, scenario, locale).getOrNull()
                ?: return@launch
            val products = getPaywallProducts(this@AdaptySubscribeActivity, paywall).getOrNull()
                ?: return@launch
            val viewConfig = getViewConfiguration(this@AdaptySubscribeActivity, paywall).getOrNull()
            // Views must be touched on the main thread, hence the switch before showing or
            // finishing.
            withContext(Dispatchers.Main) {
                if (viewConfig != null) {
                    showPaywall(this@AdaptySubscribeActivity, products, viewConfig)
                } else {
                    finish()
                }
            }
        }
        // Transparent bars, together with drawing behind them, let the paywall fill the whole
        // screen.
        window.statusBarColor = 0
        window.navigationBarColor = 0
        WindowCompat.setDecorFitsSystemWindows(window, false)
        VipManager.accessLevelState.observe(this, LiveDataObserverAdapter(VipStatusObserver(this)))
        onBackPressedDispatcher.addCallback(this, backCallback)
    }

    // Members of the other paywall loader (PaywallLoadCoroutine, PaywallVipHandler).
    val placementId get() = scenarioName
    var paywallShowTime = 0L
    internal val eventListener get() = paywallListener
    /**
     * Wrappers that forward to the private top-level helpers below, passing this activity.
     */
    suspend fun fetchPaywall(placementId: String, locale: String): Result<AdaptyPaywall> = getPaywall(this, placementId, locale)
    suspend fun fetchPaywallProducts(paywall: AdaptyPaywall): Result<List<AdaptyPaywallProduct>> = getPaywallProducts(this, paywall)
    suspend fun fetchViewConfiguration(paywall: AdaptyPaywall): Result<AdaptyUI.LocalizedViewConfiguration> = getViewConfiguration(this, paywall)
    suspend fun showPaywall(config: AdaptyUI.LocalizedViewConfiguration, products: List<AdaptyPaywallProduct>): Unit = showPaywall(this, products, config)

    override fun onDestroy() {
        super.onDestroy()
        // Closes the dialog shown in onCreate so that it does not outlive this activity's window.
        loadingDialog.dismissImmediately()
    }
}

private fun timestamp() = System.currentTimeMillis().toString()

/**
 * Suspends until PurchaseResultHandler, driven by the Adapty callback through
 * ResultCallbackAdapter, resumes the continuation with a Result. Because the wait is cancellable,
 * it ends if lifecycleScope is cancelled.
 */
private suspend fun getPaywall(
    activity: AdaptySubscribeActivity,
    scenario: String,
    locale: String
): Result<AdaptyPaywall> = suspendCancellableCoroutine { cont ->
    val startTime = System.currentTimeMillis()
    Adapty.getPaywall(
        scenario,
        locale,
        callback = ResultCallbackAdapter(
            PurchaseResultHandler(cont, "adapty-paywall", startTime, activity)
        )
    )
}

/**
 * Same bridge as getPaywall, labelled "adapty-products".
 */
private suspend fun getPaywallProducts(
    activity: AdaptySubscribeActivity,
    paywall: AdaptyPaywall
): Result<List<AdaptyPaywallProduct>> = suspendCancellableCoroutine { cont ->
    val startTime = System.currentTimeMillis()
    Adapty.getPaywallProducts(
        paywall,
        ResultCallbackAdapter(
            PurchaseResultHandler(cont, "adapty-products", startTime, activity)
        )
    )
}

/**
 * Same bridge as getPaywall, labelled "adapty-view-config".
 */
private suspend fun getViewConfiguration(
    activity: AdaptySubscribeActivity,
    paywall: AdaptyPaywall
): Result<AdaptyUI.LocalizedViewConfiguration> = suspendCancellableCoroutine { cont ->
    val startTime = System.currentTimeMillis()
    AdaptyUI.getViewConfiguration(
        paywall,
        callback = ResultCallbackAdapter(
            PurchaseResultHandler(cont, "adapty-view-config", startTime, activity)
        )
    )
}

private suspend fun showPaywall(
    activity: AdaptySubscribeActivity,
    products: List<AdaptyPaywallProduct>,
    config: AdaptyUI.LocalizedViewConfiguration
) {
    // The fetches can finish after the user has left, so nothing is shown on a finishing or
    // destroyed activity.
    if (activity.isFinishing || activity.isDestroyed) return
    activity.apply {
        this.products = products
        productsStartedAt = System.currentTimeMillis()
    }
    val paywallView = activity.paywallView ?: return
    paywallView.showPaywall(config, products, activity.paywallListener)
    // The paywall view is created in onCreate but only attached here, so the container stays empty
    // until the paywall has been filled.
    activity.container.addView(paywallView)
}
