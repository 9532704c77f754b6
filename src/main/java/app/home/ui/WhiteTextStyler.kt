/*
 * Sets white 16sp text on any TextView it is applied to.
 */
package app.home.ui

import android.graphics.Color
import android.widget.TextView

object WhiteTextStyler : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.setTextColor(Color.WHITE)
        view.textSize = 16.0f
    }
}
