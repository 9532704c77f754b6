/*
 * Styles the purchase button text: the subscribeBuy string in bold white 17sp, vertically
 * centered, with 10dp padding on the left and right and none vertically.
 */
package vip.style

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.dp

object VipPrimaryButtonStyler : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        view.setPadding(dp(10), 0, dp(10), 0)
        view.setText(R.string.subscribeBuy)
        view.textSize = 17f
        view.setTextColor(Color.WHITE)
        view.typeface = Typeface.create("sans-serif", Typeface.BOLD)
        view.gravity = Gravity.CENTER_VERTICAL
    }
}
