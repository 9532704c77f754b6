/*
 * Styles a text view as a centred, bold upgrade banner with a brown-gold text colour and its own
 * background drawable. Tapping the banner opens the VIP page with the recording-banner
 * destination. The text view comes from the caller, and the context kept at construction is used
 * only inside the click handler.
 */
package app.vip.ui

import android.view.Gravity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import app.transcribe.ui.UiUtils
import com.cydetro.record.R
import app.view.util.DimenUtils
import app.subs.Destination
import app.view.util.ViewUtils

class BannerTextBinder(
    private val context: Context
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        ViewUtils.setMargins(view, DimenUtils.dp(2), end = DimenUtils.dp(16))
        view.setPadding(DimenUtils.dp(16), 0, DimenUtils.dp(16), 0)
        view.setGravity(Gravity.CENTER)
        view.setText(R.string.upgrade_hour)
        view.setTextColor(Color.parseColor("#714514"))
        view.setTextSize(16.0f)
        view.setTypeface(Typeface.create("sans-serif", Typeface.BOLD))
        view.setBackgroundResource(R.drawable.ic_banner_bg)
        DimenUtils.onClick(view) {
            UiUtils.openVipPage(context, Destination.RecordingBanner)
        }
    }
}
