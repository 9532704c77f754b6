/*
 * Styles a TextView as a centered, bold sans-serif 17sp price label. Its text comes from
 * VipLayoutC.createIconLabel, using the pro_price_one string and the ic_double_diamond drawable
 * for the given layout.
 */
package vip.style

import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import app.view.util.getColorCompat
import com.cydetro.record.R
import com.cydetro.record.subscription.ui.VipLayoutC

internal class PriceTextInit(val layout: VipLayoutC):(TextView) -> Unit {
    override fun invoke(view: TextView) = view.run {
        setText(VipLayoutC.createIconLabel(this@PriceTextInit.layout, R.string.pro_price_one, R.drawable.ic_double_diamond))
        val fontSize = 17f
        this.setTextSize(fontSize)
        setTextColor(getColorCompat(R.color.subscription_detail))
        typeface = Typeface.create("sans-serif", Typeface.BOLD)
        gravity = Gravity.CENTER
    }
}
