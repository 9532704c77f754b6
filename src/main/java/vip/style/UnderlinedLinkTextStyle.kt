/*
 * Turns a TextView into a grey underlined 11sp link for the vip_bottom_link string, with a
 * 10.toPx() bottom margin, whose clicks go to an UnderlinedLinkClickListener built from the
 * Context.
 */
package vip.style

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.setOnClick
import app.view.util.toPx
import app.view.util.ViewUtils

class UnderlinedLinkTextStyle(
    private val context: Context
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.run {
            // The 42 is converted with ViewUtils.dpToPx and passed as the unnamed second argument,
            // while the bottom margin uses toPx.
            ViewUtils.setMargins(this, ViewUtils.dpToPx(42), bottom = 10.toPx())
            setText(R.string.vip_bottom_link)
            textSize = 11f
            setTextColor(Color.parseColor("#8B8B8B"))

            ViewUtils.makeClickable(this)
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            setOnClick(UnderlinedLinkClickListener(context))
        }
    }
}
