/*
 * Builds a label TextView's text with VipLayoutE.createLabel, passing the held layout, the
 * bestvalue_label string and its badge drawable, then styles it as bold white centered 17sp text.
 */
package vip.style

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.R
import com.cydetro.record.subscription.ui.VipLayoutE

class VipLabelTextStyler(private val layout: VipLayoutE) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.text = VipLayoutE.createLabel(layout, R.string.bestvalue_label, R.drawable.bg_vip_best_value_badge)
        view.textSize = 17f
        view.setTextColor(Color.WHITE)
        view.typeface = Typeface.create("sans-serif", Typeface.BOLD)
        view.gravity = Gravity.CENTER
    }
}
