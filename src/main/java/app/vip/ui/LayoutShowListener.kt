/*
 * When a dialog shows, logs which limit box appeared: the single-limit event if the
 * TimeLimitedLayout has a time limit, otherwise the total-limit event.
 */
package app.vip.ui

import android.content.DialogInterface
import analytics.AnalyticsLogger.logEvent
import com.cydetro.record.vip.TimeLimitedLayout

class LayoutShowListener(val layout: TimeLimitedLayout) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        if (layout.hasTimeLimit) {
            logEvent("subs_singleLimit_box")
        } else {
            logEvent("subs_totalLimit_box")
        }
    }
}
