/*
 * Styles a TextView as the filled, all-caps primary button and wires up its click. A rating of 3
 * or below opens feedback, and a higher rating opens this package's store page. In both cases the
 * layout's dismiss callback runs afterwards.
 */
package app.ratedialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.R
import com.cydetro.record.rate.RateLayout
import feedback.FeedbackLauncher
import app.view.util.dp
import app.view.util.dpToFloat
import app.view.util.setOnClick
import app.view.util.setRoundBackground
import app.view.util.getColor
import app.view.util.setFontWeight
import app.view.util.setLayoutMargins

internal class RateButtonStyle(
    private val layout: RateLayout,
    private val context: Context,
) : Function1<TextView, Unit> {

    override fun invoke(it: TextView) {

        it.setLayoutMargins(
            rightPx = 26.dp
        )
        it.setTextColor(Color.WHITE)
        it.textSize = 18f
        it.setText(R.string.common_rate_feed_button)
        it.gravity = Gravity.CENTER
        it.setFontWeight(600)
        it.isAllCaps = true
        it.setRoundBackground(
            radiusDp = 8.dpToFloat(),
            fillColor = it.getColor(R.color.v2__bill_color)
        )
        it.setOnClick {
            // A rating of 4 gives the store path and 3 gives feedback, which matches the threshold
            // RatingUpdate uses when it picks the button text.
            if (layout.rating <= 3) {
                FeedbackLauncher.openFeedback(context)
            } else {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=${context.packageName}")
                // If no app handles the market URI, resolveActivity returns null and the store
                // launch is skipped without notice, though the dialog is still dismissed.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent, null)
                }
            }
            layout.onDismiss.invoke()
        }
    }
}
