/*
 * Fills the bold headline of a TimeLimitedLayout limit box with a message that includes the
 * relevant plan limit. The text is centered horizontally, inset 64dp on both sides and 32dp from
 * the top.
 */
package app.vip.ui

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import app.subs.VipManager
import app.view.util.dpToPx
import app.view.util.getColorCompat
import app.view.util.setMarginsAndGravity
import com.cydetro.record.R
import com.cydetro.record.vip.TimeLimitedLayout
import plan.PlanLimits

class LimitTextStyler(
    val layout: TimeLimitedLayout,
    val context: Context,
) : (TextView) -> Unit {
    override fun invoke(tv: TextView) {
        tv.setMarginsAndGravity(
            marginLeft = dpToPx(64), marginTop = dpToPx(32),
            marginRight = dpToPx(64)
        )
        val textId: Int
        val arg1: Int
        // Time-limited boxes use the single-limit value, with VIP wording for users who have
        // access. Otherwise the total-limit value and its message apply, whatever the access.
        if (layout.hasTimeLimit) {
            if (VipManager.checkAccess()) {
                textId = R.string.limit_single_vip
            } else {
                textId = R.string.limit_single
            }
            arg1 = PlanLimits.singleLimit()
        } else {
            arg1 = PlanLimits.totalLimit()
            textId = R.string.limit_total
        }
        tv.text = context.getString(textId, arg1)
        tv.gravity = Gravity.CENTER_HORIZONTAL
        tv.textSize = 19f
        tv.setTextColor(tv.getColorCompat(R.color.main_textColor))
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD)
    }
}
