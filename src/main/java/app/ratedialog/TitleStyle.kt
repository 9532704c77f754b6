/*
 * Styles a TextView as a title, with a 26.dp left and a 16.dp top margin and 20sp disabled-color
 * text at weight 600. It sets no text, so the caller must supply the text.
 */
package app.ratedialog

import android.widget.TextView
import com.cydetro.record.R
import app.view.util.dp
import app.view.util.getColor
import app.view.util.setFontWeight
import app.view.util.setLayoutMargins

internal object TitleStyle : Function1<TextView, Unit> {
    override fun invoke(it: TextView) {
        it.setLayoutMargins(
            leftPx = 26.dp,
            topPx = 16.dp,
        )
        it.setTextColor(it.getColor(R.color.v2__disabled))
        it.textSize = 20f
        it.setFontWeight(600)
    }
}
