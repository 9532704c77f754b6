/*
 * Styles a small VipStatusLayout label with a 14dp right margin, a top margin equal to the
 * layout's topInset, and 12sp white50_black20 text; the text itself is left unchanged.
 */
package app.vip.ui

import android.widget.TextView
import app.view.util.dpToPx
import app.view.util.getColorCompat
import app.view.util.setMarginsAndGravity
import com.cydetro.record.R
import com.cydetro.record.vip.VipStatusLayout

class SmallTextStyler(
    val layout: VipStatusLayout
) : (TextView) -> Unit {
    override fun invoke(tv: TextView) {
        tv.setMarginsAndGravity(
            marginRight = dpToPx(14),
            marginTop = layout.topInset
        )
        tv.textSize = 12f
        tv.setTextColor(tv.getColorCompat(R.color.white50_black20))
    }
}
