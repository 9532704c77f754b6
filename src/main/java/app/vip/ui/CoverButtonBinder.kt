/*
 * Styles a material button as the upgrade call to action with rounded corners and weight 600 text.
 * On each click it opens the VIP page for the destination given at construction and then logs one
 * of two analytics events.
 */
package app.vip.ui

import android.content.Context
import analytics.AnalyticsLogger
import app.transcribe.ui.UiUtils
import com.google.android.material.button.MaterialButton
import com.cydetro.record.R
import app.view.util.DimenUtils
import app.subs.Destination
import app.view.util.ViewUtils

class CoverButtonBinder(
    private val context: Context,
    private val destination: Destination
) : (MaterialButton) -> Unit {
    override fun invoke(button: MaterialButton) {
        button.setText(R.string.upgrade_vip)
        ViewUtils.setFontWeight(button, 600)
        button.setCornerRadius(DimenUtils.dp(30))
        DimenUtils.onClick(button) {
            UiUtils.openVipPage(context, destination)
            // Only the recording effect mask destination logs the recording event, and every other
            // destination is logged as a detail cover click.
            if (destination == Destination.RecordingEffectMask) {
                AnalyticsLogger.logEvent2("subs_recording_cover_btnclick")
            } else {
                AnalyticsLogger.logEvent2("subs_detail_cover_btnclick")
            }
        }
    }
}
