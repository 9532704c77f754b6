package app.home.ui

import app.subs.VipManager
import com.cydetro.record.home.MainActivity
import kotlinx.coroutines.CoroutineScope

/** After a subscription page returns RESULT_OK: asks Play again for the user's purchases. */
class ResultLaunchBlock(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This returns at once; the purchase query finishes later in billing callbacks, not in
        // this coroutine.
        VipManager.trackPremiumAccess()
    }
}
