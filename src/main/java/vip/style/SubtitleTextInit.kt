/*
 * Styles a TextView with the given text at 12sp, in subscription_detail color, centered.
 */
package vip.style

import android.view.Gravity
import android.widget.TextView
import app.view.util.getColorCompat
import com.cydetro.record.R

internal class SubtitleTextInit(val text: String): (TextView) -> Unit {
    override fun invoke(view: TextView) = view.run {
        setText(this@SubtitleTextInit.text)
        this.setTextSize(12f)
        setTextColor(getColorCompat(R.color.subscription_detail))
        gravity = Gravity.CENTER
    }
}
