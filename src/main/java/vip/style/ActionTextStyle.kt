/*
 * Styles a TextView as a padded, rounded, vertically centred label with a toggle drawable at its
 * end, and sends its clicks to a ToggleSelectionClickListener bound to the same VipLayoutB, so
 * tapping the text drives the layout's selection through that listener.
 */
package vip.style

import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.R
import com.cydetro.record.subscription.ui.VipLayoutB
import app.view.util.setBackground
import app.view.util.setOnClick
import app.view.util.toPx
import app.view.util.toPxFloat
import app.view.util.ViewUtils

class ActionTextStyle(
    private val layout: VipLayoutB
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.run {
            setPadding(18.toPx(), 0, 18.toPx(), 0)
            setText(R.string.vip_action_label_b)
            textSize = 13f
            setTextColor(ViewUtils.colorOf(this, R.color.white_alpha70))
            gravity = Gravity.CENTER_VERTICAL
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.vector_toggle_right, 0)

            setBackground(
                6.toPxFloat(),
                color = ViewUtils.colorOf(this, R.color.translucent_white_12)
            )

            // The listener gets both this view and the layout, so the toggle logic stays outside
            // the style.
            setOnClick(
                ToggleSelectionClickListener(this, this@ActionTextStyle.layout)
            )
        }
    }
}
