/*
 * Styles a TextView as the centered dialog header: 16.dp side margins and a 24.dp top margin, the
 * rate title string, and 20sp disabled-color text at font weight 600.
 */
package app.ratedialog

import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.dp
import app.view.util.getColor
import app.view.util.setFontWeight
import app.view.util.setLayoutMargins

internal object HeaderStyle : Function1<TextView, Unit> {
    override fun invoke(it: TextView) {
        it.setLayoutMargins(
            leftPx = 16.dp,
            topPx = 24.dp,
            rightPx = 16.dp,
        )

        it.setText(R.string.common_rate_title)
        it.setTextColor(it.getColor(R.color.v2__disabled))
        it.textSize = 20f
        it.setFontWeight(600)
        it.gravity = Gravity.CENTER
    }
}
