/*
 * Styles a divider View with 16dp left and right margins and a background in the line color, drawn
 * at 10% opacity.
 */
package vip.style

import android.view.View
import com.cydetro.record.R
import app.view.util.dp
import app.view.util.getColor
import app.view.util.setMargins

object VipDividerViewStyler : (View) -> Unit {
    override fun invoke(view: View) {
        view.setMargins(left = dp(16), right = dp(16))
        view.setBackgroundColor(view.getColor(R.color.line))
        view.alpha = 0.1f
    }
}
