package app.ratedialog

import android.widget.TextView
import com.cydetro.record.R
import ui.dp
import views.getColor
import views.setFontWeight
import views.setLayoutMargins

/**
 * Left-aligned title style; it sets no right margin, so long titles can run to the edge.
 */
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
