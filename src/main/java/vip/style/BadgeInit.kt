/*
 * Styles a TextView as a centered, bold sans-serif 17sp badge. Its text is the label
 * VipLayoutC.createIconLabel builds for the given layout from the middle_stage_badge string and
 * the best_value_warm drawable.
 */
package vip.style

import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import app.view.util.getColorCompat
import com.cydetro.record.R
import com.cydetro.record.subscription.ui.VipLayoutC

internal class BadgeInit(val layout: VipLayoutC): (TextView) -> Unit {
    override fun invoke(view: TextView) = view.run {
        text = VipLayoutC.createIconLabel(this@BadgeInit.layout, R.string.middle_stage_badge, R.drawable.best_value_warm)
        val fontSize = 17f
        this.setTextSize(fontSize)
        setTextColor(getColorCompat(R.color.subscription_detail))
        typeface = Typeface.create("sans-serif", Typeface.BOLD)
        gravity = Gravity.CENTER
    }
}
