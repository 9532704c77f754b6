/*
 * Styles a row TextView with the given string as 14sp text in the line color, vertically centered,
 * with 10dp side padding.
 */
package vip.style

import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.R
import com.cydetro.record.subscription.ui.VipLayoutC
import app.view.util.dp
import app.view.util.getColor
import app.view.util.setMargins

class VipLayoutCTextStyler(
    private val layout: VipLayoutC,
    private val text: String
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        // The right margin also reserves the layout's label and item widths, read when invoked:
        // with dp(16) at 48 and widths of 80 and 60, it comes to 188.
        view.setMargins(
            left = dp(16),
            right = dp(16) + layout.labelWidth + layout.itemWidth
        )
        view.setPadding(dp(10), 0, dp(10), 0)
        view.text = text
        view.textSize = 14f
        view.setTextColor(view.getColor(R.color.line))
        view.gravity = Gravity.CENTER_VERTICAL
    }
}
