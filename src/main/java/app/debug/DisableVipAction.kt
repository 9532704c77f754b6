/*
 * Debug click handler that sets VIP to false through VipManager, shows a confirmation toast, then
 * calls the activity's refreshVipState.
 */
package app.debug

import app.subs.VipManager
import android.view.View
import com.cydetro.record.more.DebugActivity
import app.view.util.ViewUtils

internal class DisableVipAction(private val activity: DebugActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        VipManager.setVip(false)
        ViewUtils.showToast("VIP false")
        // Runs after setVip so the refresh happens once the new state is set.
        activity.refreshVipState()
    }

}
