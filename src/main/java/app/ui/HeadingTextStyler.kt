/*
 * Styles a TextView as a large heading with a 20dp start margin, 16dp bottom padding, the given
 * string, and bold sans-serif text in the title color.
 */
package app.ui

import android.graphics.Typeface
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.dp
import app.view.util.getColor
import app.view.util.setContentMargin

class HeadingTextStyler(
    private val textRes: Int
) : (TextView) -> Unit {
    override fun invoke(title: TextView) {
        with(title) {
            setContentMargin(
                start = 20.dp()
            )
            setPadding(0, 0, 0, 16.dp())
            setText(textRes)
            // This property setter takes sp, so headings follow the user's font scale.
            textSize = 28f
            setTextColor(getColor(R.color.text_title))
            typeface = Typeface.create("sans-serif", Typeface.BOLD)
        }
    }
}
