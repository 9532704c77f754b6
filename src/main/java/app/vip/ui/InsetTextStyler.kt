/*
 * Styles the current-subscription label of a VipStatusLayout: 14dp left margin, a bottom margin
 * equal to the layout's bottomInset, the lifetime VIP current-subscription string, and 15sp text
 * in white50_black20.
 */
package app.vip.ui

import android.widget.TextView
import app.view.util.dpToPx
import app.view.util.getColorCompat
import app.view.util.setMarginsAndGravity
import com.cydetro.record.R
import com.cydetro.record.vip.VipStatusLayout

class InsetTextStyler(
    val layout: VipStatusLayout
) : (TextView) -> Unit {
    override fun invoke(tv: TextView) {
        tv.setMarginsAndGravity(marginLeft = dpToPx(14), marginBottom = layout.bottomInset)
        tv.setText(R.string.lifetime_vip_current_subcription)
        tv.textSize = 15f
        tv.setTextColor(tv.getColorCompat(R.color.white50_black20))
    }
}
