/*
 * Styles a TextView as the agree label: bold white centered 12sp text, with 16dp padding on the
 * left and right and none on the top or bottom.
 */
package vip.style

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.dp

object VipPaddedTextStyler : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.setText(R.string.agree)
        view.textSize = 12f
        view.setTextColor(Color.WHITE)
        view.typeface = Typeface.create("sans-serif", Typeface.BOLD)
        view.setPadding(dp(16), 0, dp(16), 0)
        view.gravity = Gravity.CENTER
    }
}
