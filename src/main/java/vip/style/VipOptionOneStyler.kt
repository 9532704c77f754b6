/*
 * Styles the first plan option with text from buildFirstSkuText(null) as vertically centered 13sp,
 * draws it inactive, and adds a click that calls applySelection(true).
 */
package vip.style

import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.R
import com.cydetro.record.subscription.ui.VipLayoutB
import app.view.util.dp
import app.view.util.setOnClick
import app.view.util.getColor

class VipOptionOneStyler(private val layout: VipLayoutB) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.text = layout.buildFirstSkuText(null)
        view.setPadding(dp(18), 0, dp(28), 0)
        view.textSize = 13f
        view.setTextColor(view.getColor(R.color.txt_ef))
        view.gravity = Gravity.CENTER_VERTICAL
        // This option starts inactive while the second option starts active, so the pair begins in
        // opposite states.
        VipLayoutB.styleOption(view, isActive = false)
        view.setOnClick(VipLayoutToggleOnClick(layout))
    }
}
