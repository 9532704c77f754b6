/*
 * Shows a caller-supplied string as centred white 12sp text; the qualified reference picks the
 * constructor property, not the TextView's own text.
 */
package vip.style

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

class CaptionTextStyle(
    private val text: String
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.run {
            setText(this@CaptionTextStyle.text)
            textSize = 12f
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
        }
    }
}
