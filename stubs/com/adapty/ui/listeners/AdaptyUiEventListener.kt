// Stand-in for com.adapty.ui.listeners (Adapty UI SDK, not served): the paywall event callbacks
// the app overrides, with the SDK's default handling.
package com.adapty.ui.listeners

import android.app.Activity
import android.content.Context
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchaseResult
import com.adapty.ui.AdaptyUI

interface AdaptyUiEventListener {
    fun interface SubscriptionUpdateParamsCallback {
        /**
         * The SDK passes AdaptySubscriptionUpdateParameters? here; this stub takes Any?.
         */
        operator fun invoke(subscriptionUpdateParams: Any?)
    }

    fun onActionPerformed(action: AdaptyUI.Action, context: Context)
    fun onAwaitingSubscriptionUpdateParams(
        product: AdaptyPaywallProduct,
        context: Context,
        onSubscriptionUpdateParamsReceived: SubscriptionUpdateParamsCallback,
    )
    fun onLoadingProductsFailure(error: AdaptyError, context: Context): Boolean
    fun onPaywallClosed()
    fun onPaywallShown(context: Context)
    fun onPurchaseFailure(error: AdaptyError, product: AdaptyPaywallProduct, context: Context)
    fun onPurchaseFinished(purchaseResult: AdaptyPurchaseResult, product: AdaptyPaywallProduct, context: Context)
    fun onPurchaseStarted(product: AdaptyPaywallProduct, context: Context)
    fun onRenderingError(error: AdaptyError, context: Context)
    fun onRestoreFailure(error: AdaptyError, context: Context)
    fun onRestoreStarted(context: Context)
    fun onRestoreSuccess(profile: AdaptyProfile, context: Context)
}

open class AdaptyUiDefaultEventListener : AdaptyUiEventListener {
    override fun onActionPerformed(action: AdaptyUI.Action, context: Context) {
        // Only Close exists here and it presses back; the SDK's default also opens OpenUrl actions
        // in a browser.
        if (action == AdaptyUI.Action.Close) (context as? Activity)?.onBackPressed()
    }

    override fun onAwaitingSubscriptionUpdateParams(
        product: AdaptyPaywallProduct,
        context: Context,
        onSubscriptionUpdateParamsReceived: AdaptyUiEventListener.SubscriptionUpdateParamsCallback,
    ) = onSubscriptionUpdateParamsReceived(null)

    override fun onLoadingProductsFailure(error: AdaptyError, context: Context): Boolean = false
    override fun onPaywallClosed() {}
    override fun onPaywallShown(context: Context) {}
    override fun onPurchaseFailure(error: AdaptyError, product: AdaptyPaywallProduct, context: Context) {}
    override fun onPurchaseFinished(purchaseResult: AdaptyPurchaseResult, product: AdaptyPaywallProduct, context: Context) {
        if (purchaseResult !is AdaptyPurchaseResult.UserCanceled) (context as? Activity)?.onBackPressed()
    }
    override fun onPurchaseStarted(product: AdaptyPaywallProduct, context: Context) {}
    override fun onRenderingError(error: AdaptyError, context: Context) {}
    override fun onRestoreFailure(error: AdaptyError, context: Context) {}
    override fun onRestoreStarted(context: Context) {}
    override fun onRestoreSuccess(profile: AdaptyProfile, context: Context) {}
}
