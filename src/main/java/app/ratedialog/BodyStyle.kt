/*
 * Styles a TextView as the dialog body, with 26.dp side margins, secondary text color, 16sp size
 * and the subtitle string filled in with the app name.
 */
package app.ratedialog

import android.content.Context
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.dp
import app.view.util.dpToFloat
import app.view.util.getAppName
import app.view.util.getColor
import app.view.util.setLayoutMargins

internal class BodyStyle(
    private val context: Context,
) : Function1<TextView, Unit> {

    override fun invoke(it: TextView) {
        it.setLayoutMargins(
            leftPx = 26.dp,
            topPx = 4.dp,
            rightPx = 26.dp,
        )
        it.setTextColor(it.getColor(R.color.v2__secondary_text))
        it.textSize = 16f
        it.text = context.getString(R.string.common_rate_sub_title, it.getAppName(R.string.app_name))
        // Adds a fixed 4dp of spacing between lines and keeps the multiplier at 1.
        it.setLineSpacing(4.dpToFloat(), 1f)
    }
}
