/*
 * Fills a TextView with the price string from the given Context, prefixed by an
 * approximately-equal sign and a space, in small white 9sp text.
 */
package vip.style

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.cydetro.record.R

class ApproxPriceTextStyle(
    private val context: Context
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.run {
            setText("\u2248 " + context.getString(R.string.vip_price))
            textSize = 9f
            setTextColor(Color.WHITE)
        }
    }
}
