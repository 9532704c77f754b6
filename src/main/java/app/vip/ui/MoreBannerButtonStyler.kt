/*
 * Styles the more-features banner button with 42dp side margins, a 10dp top margin and a 25dp
 * bottom margin; each click opens the VIP page at the MoreBanner destination for the given
 * context.
 */
package app.vip.ui

import android.content.Context
import app.subs.Destination
import app.transcribe.ui.UiUtils.openVipPage
import app.view.util.dpToPx
import app.view.util.setOnClickAction
import app.view.util.setMargins
import com.google.android.material.button.MaterialButton
import com.cydetro.record.R

class MoreBannerButtonStyler(val context: Context) : (MaterialButton) -> Unit {

    override fun invoke(btn: MaterialButton) {
        btn.setMargins(
            dpToPx(42),
            dpToPx(10),
            dpToPx(42),
            dpToPx(25)
        )
        btn.setText(R.string.More_features)
        btn.setOnClickAction {
            context.openVipPage(Destination.MoreBanner)
        }
    }
}
