/*
 * Shared styling for the large title TextView: subscription_title_two text at 31sp, white, bold
 * sans-serif, centered horizontally.
 */
package vip.style

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.R

internal object LargeTitleTextStyle: (TextView) -> Unit {
    override fun invoke(view: TextView) = view.run {
        setText(R.string.subscription_title_two)
        val fontSize = 31f
        this.setTextSize(fontSize)
        setTextColor(Color.WHITE)
        setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
        gravity = Gravity.CENTER_HORIZONTAL
    }
}
