/*
 * Styles a VipStatusLayout heading with a 14dp left margin, the layout's topInset as its top
 * margin, and 15sp bold sans-serif text in whiteColor_textColor; it does not set the text.
 */
package app.vip.ui

import android.graphics.Typeface
import android.widget.TextView
import app.view.util.dpToPx
import app.view.util.getColorCompat
import app.view.util.setMarginsAndGravity
import com.cydetro.record.R
import com.cydetro.record.vip.VipStatusLayout

class TopInsetTextStyler(
    val layout: VipStatusLayout
) : (TextView) -> Unit {
    override fun invoke(tv: TextView) {
        tv.setMarginsAndGravity(
            marginLeft = dpToPx(14),
            marginTop = layout.topInset
        )
        tv.textSize = 15f
        tv.setTextColor(tv.getColorCompat(R.color.whiteColor_textColor))
        tv.typeface = Typeface.create("sans-serif", Typeface.BOLD)
    }
}
