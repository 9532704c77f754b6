/*
 * Styles a price TextView with placeholder text: bold, centered 16sp in the bg_a9999999 color,
 * outlined by a stroke background in that same color.
 */
package vip.style

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.dp
import app.view.util.dpF
import app.view.util.setStrokeBackground
import app.view.util.getColor

class VipPriceTextStyler(private val context: Context) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        // Both format arguments of placeholder_watched are filled with "--".
        view.text = context.getString(R.string.placeholder_watched, "--", "--")
        view.setTextColor(view.getColor(R.color.bg_a9999999))
        view.gravity = Gravity.CENTER
        view.textSize = 16f
        view.typeface = Typeface.create("sans-serif", Typeface.BOLD)
        // Receives dpF(10) as a float, dp(1) as an int, the same color as the text, and
        // Color.TRANSPARENT.
        view.setStrokeBackground(
            dpF(10),
            dp(1),
            view.getColor(R.color.bg_a9999999),
            Color.TRANSPARENT
        )
    }
}
