/*
 * Debug click handler that has the DebugActivity launch Destination.Recall, passing the same
 * activity as the first argument.
 */
package app.debug

import app.subs.Destination
import android.view.View
import com.cydetro.record.more.DebugActivity

internal class RecallLaunchAction(private val activity: DebugActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        activity.launchDestination(activity, Destination.Recall)
    }

}
