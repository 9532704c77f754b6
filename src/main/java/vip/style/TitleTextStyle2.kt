/*
 * Styles a white, bold sans-serif 29sp middle_stage_title TextView, centered, with 16dp horizontal
 * padding and font padding turned off.
 */
package vip.style

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import app.view.util.dpToPx
import app.view.util.correctLineHeight
import com.cydetro.record.R

internal object TitleTextStyle2: (TextView) -> Unit {
    override fun invoke(view: TextView) = view.run {
        val padVal = dpToPx(16)
        setPadding(padVal, 0, padVal, 0)
        setText(R.string.middle_stage_title)
        val fontSize = 29f
        this.setTextSize(fontSize)
        setTextColor(Color.WHITE)
        setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
        gravity = Gravity.CENTER
        includeFontPadding = false
        // correctLineHeight gets the same 29 used as the font size, so change the two together.
        correctLineHeight(29)
    }
}
