/*
 * Styles a TextView as a bordered ripple row showing the vip_question_title string with an arrow
 * drawable at its end and side margins taken from the layout. A SelectToggleAction built from the
 * view and layout is attached as its click action.
 */
package vip.style

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import app.ui.extensions.dp
import app.ui.extensions.dpFloat
import app.view.util.setOnClickAction
import app.view.util.setRippleBackground
import app.view.util.setMargins
import com.cydetro.record.R
import com.cydetro.record.subscription.ui.VipLayoutA
import vip.style.SelectToggleAction as TextClickAction

class VipLayoutTextStyler(private val layout: VipLayoutA) : (TextView) -> Unit {
    override fun invoke(tv: TextView) {
        tv.setMargins(start = layout.horizontalMargin, top = 14.dp, end = layout.horizontalMargin)
        tv.setPadding(18.dp, 0, 18.dp, 0)
        tv.setText(R.string.vip_question_title)
        tv.setTextSize(13f)
        tv.setTextColor(Color.WHITE)
        tv.gravity = Gravity.CENTER_VERTICAL
        // The arguments are left, top, right and bottom, and 0 means no drawable, so only the
        // arrow is shown, on the right.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_next, 0)
        tv.setRippleBackground(
            radius = 6.dpFloat,
            strokeW = 1.dp,
            strokeColor = Color.WHITE,
            bgColor = Color.parseColor("#19FFFFFF")
        )
        tv.setOnClickAction(TextClickAction(tv, layout))
        // When styling ends the row is fully transparent and not clickable, even though a click
        // action is already attached.
        tv.alpha = 0f
        tv.isClickable = false
    }
}
