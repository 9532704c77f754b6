// Stand-in for the Adapty SDK (not served): no backend, so every request answers with an
// AdaptyError on the main thread, as the SDK does when it cannot reach Adapty; nothing is paid.
package com.adapty

import android.os.Handler
import android.os.Looper
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback

object Adapty {
    @JvmStatic
    fun getPaywall(placementId: String, locale: String? = null, callback: ResultCallback<AdaptyPaywall>) =
        unavailable(callback)

    @JvmStatic
    fun getPaywallProducts(paywall: AdaptyPaywall, callback: ResultCallback<List<AdaptyPaywallProduct>>) =
        unavailable(callback)

    /**
     * Always an error here; the SDK asks its backend first.
     */
    internal fun <T> unavailable(callback: ResultCallback<T>) {
        Handler(Looper.getMainLooper()).post {
            callback.onResult(AdaptyResult.Error(AdaptyError("Adapty is not available")))
        }
    }
}
