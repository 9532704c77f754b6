/*
 * Styles a badge TextView with a badge background and bold sans-serif 12sp centered text in a
 * fixed color, then leaves it gone.
 */
package vip.style

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import androidx.core.view.isGone
import com.cydetro.record.R
import app.view.util.dp
import app.view.util.setMargins

object VipBadgeStyler : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        // Negative margins shift the badge 5dp up and to the right of its normal slot.
        view.setMargins(top = dp(-5), right = dp(-5))
        view.setBackgroundResource(R.drawable.bg_vip_bestvalue_badge)
        view.typeface = Typeface.create("sans-serif", Typeface.BOLD)
        view.setTextColor(Color.parseColor("#714514"))
        view.textSize = 12f
        view.gravity = Gravity.CENTER
        view.isGone = true
    }
}
