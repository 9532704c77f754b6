/*
 * Shows a caller string as centred white text whose size may be left null.
 */
package vip.style

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

class OptionalSizeTextStyle(
    private val text: String,
    private val size: Float?
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.run {
            setText(this@OptionalSizeTextStyle.text)
            // A null size falls back to 12sp; for example, 16f gives 16sp, and null gives 12sp.
            textSize = size ?: 12f
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
        }
    }
}
