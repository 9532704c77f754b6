/*
 * Styles a TextView as centered message text. It uses the same app-name subtitle string as
 * BodyStyle, but with 16.dp margins on the left, top and right and the disabled color instead of
 * the secondary one.
 */
package app.ratedialog

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.dp
import app.view.util.dpToFloat
import app.view.util.getAppName
import app.view.util.getColor
import app.view.util.setLayoutMargins

internal class MessageStyle(
    private val context: Context,
) : Function1<TextView, Unit> {

    override fun invoke(it: TextView) {
        it.setLayoutMargins(
            leftPx = 16.dp,
            topPx = 16.dp,
            rightPx = 16.dp,
        )
        it.text = context.getString(R.string.common_rate_sub_title, it.getAppName(R.string.app_name))
        it.setTextColor(it.getColor(R.color.v2__disabled))
        it.textSize = 16f
        it.gravity = Gravity.CENTER
        // Adds a fixed 4dp of spacing between lines, with the multiplier left at 1.
        it.setLineSpacing(4.dpToFloat(), 1f)
    }
}
