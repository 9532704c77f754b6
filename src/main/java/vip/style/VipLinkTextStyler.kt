/*
 * Styles a small gray underlined link TextView with the zhifubao_check_protocol string, a left
 * margin taken from the layout's sideMargin, a 16dp bottom margin, and a click listener built from
 * the context.
 */
package vip.style

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.widget.TextView
import com.cydetro.record.R
import com.cydetro.record.subscription.ui.VipLayoutB
import app.view.util.dp
import app.view.util.setOnClick
import app.view.util.setLinkStyle
import app.view.util.setMargins

class VipLinkTextStyler(
    private val layout: VipLayoutB,
    private val context: Context
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.setMargins(left = layout.sideMargin, bottom = dp(16))
        view.setText(R.string.zhifubao_check_protocol)
        view.textSize = 11f
        view.setTextColor(Color.parseColor("#8B8B8B"))
        // Assignment replaces every paint flag with the underline flag alone; setLinkStyle runs
        // after it here.
        view.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        view.setLinkStyle()
        view.setOnClick(OpenSecondaryLinkClickListener(context))
    }
}
