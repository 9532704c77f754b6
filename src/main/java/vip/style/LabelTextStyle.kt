/*
 * Styles a caller-supplied label as white 14sp text, vertically centred and padded by 10.toPx() on
 * both sides, with margins taken from a VipLayoutE.
 */
package vip.style

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.subscription.ui.VipLayoutE
import app.view.util.toPx
import app.view.util.ViewUtils

class LabelTextStyle(
    private val layout: VipLayoutE,
    private val text: String
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.run {
            // The end margin adds the layout's titleText and subtitleText values to the 16.toPx()
            // base, so changing either moves where the label stops.
            ViewUtils.setMargins(
                this,
                start = 16.toPx(),
                end = 16.toPx() + this@LabelTextStyle.layout.titleText + this@LabelTextStyle.layout.subtitleText
            )
            setPadding(10.toPx(), 0, 10.toPx(), 0)
            setText(this@LabelTextStyle.text)
            textSize = 14f
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER_VERTICAL
        }
    }
}
