/*
 * Styles the action button of a TimeLimitedLayout limit box with 16dp side margins and 30dp top
 * and bottom margins. Users with VIP access see a continue label. Others see upgrade, and their
 * click opens the VIP page for the matching limit.
 */
package app.vip.ui

import android.content.Context
import analytics.AnalyticsLogger.logEvent
import app.subs.Destination
import app.subs.VipManager
import app.transcribe.ui.UiUtils.openVipPage
import app.view.util.dpToPx
import app.view.util.setOnClickAction
import app.view.util.setMargins
import com.google.android.material.button.MaterialButton
import com.cydetro.record.R
import com.cydetro.record.vip.TimeLimitedLayout

class LimitButtonStyler(
    val layout: TimeLimitedLayout,
    val context: Context,
) : (MaterialButton) -> Unit {
    override fun invoke(btn: MaterialButton) {
        btn.setMargins(
            dpToPx(16),
            dpToPx(30),
            dpToPx(16),
            dpToPx(30)
        )
        val text: Int
        if (VipManager.checkAccess()) {
            text = R.string.limit_continue
        } else {
            text = R.string.limit_upgrade
        }
        btn.setText(text)
        // Each click logs the single-limit or total-limit click event, then always dismisses the
        // layout, whether or not the VIP page was opened.
        btn.setOnClickAction {
            if (layout.hasTimeLimit) {
                logEvent("subs_singleLimit_box_btnclick")
            } else {
                logEvent("subs_totalLimit_box_btnclick")
            }

            // Access is checked again at click time, instead of reusing the label choice made
            // above.
            if (!VipManager.checkAccess()) {
                val dest = if (layout.hasTimeLimit) {
                    Destination.SingleLimitAlert
                } else {
                    Destination.TotalLimitAlert
                }
                context.openVipPage(dest)
            }
            layout.dismissCallback()
        }
    }
}
