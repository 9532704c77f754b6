/*
 * Handles home navigation selections by id. Id 1 gates the recording screen on the remaining plan
 * count and then, while the app process is in the foreground, binds to and starts AudioService.
 * Ids 0 and 2 hand a class-name string to the layout's view container. Any other id is ignored.
 */
package app.home.ui

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import app.transcribe.ui.UiUtils
import plan.PlanLimits
import app.view.util.ViewUtils
import com.cydetro.record.audio.AudioService
import com.cydetro.record.home.HomeNavigationLayout
import com.cydetro.record.home.MainActivity
import com.cydetro.record.home.MainLayout

class LayoutSwitchHandler(
    val layout: MainLayout,
    val navigationLayout: HomeNavigationLayout,
) : (Int) -> Unit {
    /**
     * Id 1 opens the recording screen; ids 0 and 2 switch to the page whose class a string names.
     */
    override fun invoke(id: Int) {
        when (id) {
            1 -> {
                val context = navigationLayout.context
                (context as? MainActivity)?.let { activity ->
                    if (!UiUtils.isNetworkAvailable(activity)) {
                        // A missing network only shows a toast in the activity's view container
                        // and does not stop the steps below.
                        ToastAnimator.showToast(activity.viewContainer)
                    }
                    val remaining = PlanLimits.remainingCount()
                    // A remaining count of zero or less sends the user home instead, so navigation
                    // and AudioService are both skipped.
                    if (remaining <= 0) {
                        activity.showHome()
                    } else {
                        // Uses the same string id as LayoutLaunchClickListener, so both routes
                        // open the same screen.
                        val className = activity.getString(2131952237)
                        activity.navigate(Class.forName(className), null)

                        // The foreground flag alone is not enough: the process list must also show
                        // this package at importance 100, ActivityManager's foreground level.
                        if (ViewUtils.isAppInForeground(activity)) {
                            val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                            val processes = activityManager.runningAppProcesses
                            // A null process list means no service is bound or started.
                            if (processes != null) {
                                for (process in processes) {
                                    if (process.processName == activity.packageName &&
                                        process.importance == 100
                                    ) {
                                        // Flag 1 is BIND_AUTO_CREATE, so binding creates the
                                        // service if needed. The explicit foreground start
                                        // follows, so the service is also started and not only
                                        // bound.
                                        val connection = AudioServiceConnection(activity)
                                        activity.bindService(
                                            Intent(activity, AudioService::class.java),
                                            connection,
                                            1,
                                        )
                                        activity.startForegroundService(
                                            Intent(activity, AudioService::class.java)
                                        )
                                        // Stopping at the first matching process binds and starts
                                        // the service only once per selection.
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }
            0 -> {
                layout.viewContainer.navigateToClassName(ViewUtils.getString(navigationLayout, 2131951985))
            }
            2 -> {
                layout.viewContainer.navigateToClassName(ViewUtils.getString(navigationLayout, 2131952122))
            }
        }
    }
}
