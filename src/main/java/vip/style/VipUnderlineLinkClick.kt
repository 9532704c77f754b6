/*
 * Styles a small gray underlined link with the zhifubao_check_protocol string, a 42dp left margin
 * and a 16dp bottom margin, and a click that opens the privacy page.
 */
package vip.style

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.dp
import app.view.util.setOnClick
import app.view.util.setLinkStyle
import app.view.util.setMargins

class VipUnderlineLinkClick(private val context: Context) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.setMargins(left = dp(42), bottom = dp(16))
        view.setText(R.string.zhifubao_check_protocol)
        view.textSize = 11f
        view.setTextColor(Color.parseColor("#8B8B8B"))
        view.setLinkStyle()
        // This runs after setLinkStyle, so the assignment overrides any paint flags that call set
        // and leaves underline as the only one.
        view.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        view.setOnClick(VipContextOpenClick(context))
    }
}
