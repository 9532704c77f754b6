/*
 * Gives a TextView 4dp horizontal padding, no vertical padding, and white centered 12sp text; it
 * sets no text or margins.
 */
package vip.style

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import app.view.util.dp

object VipCompactTextStyler : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        val padding = dp(4)
        view.setPadding(padding, 0, padding, 0)
        view.textSize = 12f
        view.setTextColor(Color.WHITE)
        view.gravity = Gravity.CENTER
    }
}
