/*
 * Debug click handler that has the DebugActivity launch Destination.TEST_D, passing the same
 * activity as the first argument.
 */
package app.debug

import app.subs.Destination
import android.view.View
import com.cydetro.record.more.DebugActivity

internal class TestDLaunchAction(private val activity: DebugActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        activity.launchDestination(activity, Destination.TEST_D)
    }
}
