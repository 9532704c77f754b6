/*
 * Shared stateless styling for the header TextView: middle_stage_title text at 29sp, bold
 * sans-serif, subscription_header color, centered horizontally.
 */
package vip.style

import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import app.view.util.getColorCompat
import com.cydetro.record.R

internal object HeaderInit:(TextView) -> Unit {
    override fun invoke(view: TextView) = view.run {
        setText(R.string.middle_stage_title)
        val fontSize = 29f
        this.setTextSize(fontSize)
        setTextColor(getColorCompat(R.color.subscription_header))
        setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
        gravity = Gravity.CENTER_HORIZONTAL
    }
}
