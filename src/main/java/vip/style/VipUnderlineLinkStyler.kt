/*
 * Styles a small gray underlined link with the auto_renew_cancel_in_google string and a 42dp right
 * margin; clicking it opens the agreement page through VipContextLinkClick.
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

class VipUnderlineLinkStyler(private val context: Context) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.setMargins(right = dp(42))
        view.setText(R.string.auto_renew_cancel_in_google)
        view.textSize = 11f
        view.setTextColor(Color.parseColor("#8B8B8B"))
        view.setLinkStyle()
        // Assigning replaces all paint flags, including any set by setLinkStyle just above, with
        // underline only.
        view.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        view.setOnClick(VipContextLinkClick(context))
    }
}
