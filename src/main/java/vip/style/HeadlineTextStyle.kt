/*
 * Sets the fixed vip_headline string as large 31sp sans-serif text, horizontally centred, with the
 * white_alpha75 colour resource resolved through ViewUtils from the view itself.
 */
package vip.style

import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.ViewUtils

object HeadlineTextStyle : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.run {
            setText(R.string.vip_headline)
            textSize = 31f
            setTextColor(ViewUtils.colorOf(this, R.color.white_alpha75))
            typeface = Typeface.SANS_SERIF
            gravity = Gravity.CENTER_HORIZONTAL
        }
    }
}
