/*
 * Styles a TextView as a centered text button with 14dp vertical padding, 16 size semibold text in
 * the given color, a ripple background and the given label.
 */
package app.ui

import android.view.Gravity
import android.widget.TextView
import app.view.util.dp
import app.view.util.setRippleBackground
import app.view.util.singleClick
import app.view.util.setTextSize

class TextActionStyler(private val textColor:Int, private val textRes:Int, private val onClick: () -> Unit) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        with(view) {
            setPadding(0, 14.dp(), 0, 14.dp())
            setTextSize(16f, textColor, fontWeight = 600)
            setRippleBackground()
            setText(textRes)
            gravity = Gravity.CENTER
            // ClickListenerAdapter drops the clicked View, so the supplied onClick takes no
            // arguments.
            singleClick(ClickListenerAdapter(onClick))
        }
    }

}
