// Stand-in for com.adapty.ui.AdaptyUI and AdaptyPaywallView (Adapty UI SDK, not served): the view
// configuration request fails like every Adapty request, so the view is never filled.
package com.adapty.ui

import android.content.Context
import android.widget.FrameLayout
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.ui.listeners.AdaptyUiEventListener
import com.adapty.utils.ResultCallback

object AdaptyUI {
    class LocalizedViewConfiguration internal constructor()

    sealed class Action {
        object Close : Action()
    }

    @JvmStatic
    fun getViewConfiguration(paywall: AdaptyPaywall, callback: ResultCallback<LocalizedViewConfiguration>) =
        Adapty.unavailable(callback)
}

class AdaptyPaywallView(context: Context) : FrameLayout(context) {
    /**
     * Draws nothing here; the SDK's view renders the paywall.
     */
    fun showPaywall(
        viewConfiguration: AdaptyUI.LocalizedViewConfiguration,
        products: List<AdaptyPaywallProduct>?,
        eventListener: AdaptyUiEventListener,
    ) {
    }
}
