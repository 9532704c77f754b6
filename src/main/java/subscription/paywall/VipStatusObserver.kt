/*
 * When VIP turns true while the activity is not ready, posts ReadyRunnable to run after 900 ms.
 */
package subscription.paywall

import com.cydetro.subscription.adapty.AdaptySubscribeActivity

internal class VipStatusObserver(private val activity: AdaptySubscribeActivity) : (Boolean) -> Unit {
    override fun invoke(vip: Boolean) {
        if (vip && !activity.isReady) {
            activity.window.decorView.postDelayed(ReadyRunnable(activity), 900L)
        }
    }
}
