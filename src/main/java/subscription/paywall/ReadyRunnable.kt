package subscription.paywall

import com.cydetro.subscription.adapty.AdaptySubscribeActivity

/** The user is VIP: the paywall has nothing to sell and closes. */
class ReadyRunnable(private val activity: AdaptySubscribeActivity) : Runnable {
    override fun run() {
        activity.isReady = true
        // An activity that is already finishing is not finished again.
        if (!activity.isFinishing) activity.finish()
    }
}
