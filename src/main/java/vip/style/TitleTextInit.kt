/*
 * Shared styling for the subtitle TextView. It has 10dp horizontal padding, middle_stage_subtitle
 * text at 17sp in bold sans-serif with the subscription_detail color, and vertical centering.
 */
package vip.style

import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import app.view.util.dpToPx
import app.view.util.getColorCompat
import com.cydetro.record.R

internal object TitleTextInit: (TextView) -> Unit {
    override fun invoke(view: TextView) = view.run {
        val padVal = dpToPx(10)
        setPadding(padVal, 0, padVal, 0)
        setText(R.string.middle_stage_subtitle)
        val fontSize = 17f
        this.setTextSize(fontSize)
        setTextColor(getColorCompat(R.color.subscription_detail))
        typeface = Typeface.create("sans-serif", Typeface.BOLD)
        gravity = Gravity.CENTER_VERTICAL
    }
}
