/*
 * Moves the rate layout into its rated state when a star value arrives. It stops and hides the
 * pulse, records the rating, sets layoutMode to 1, and restyles the image, title, subtitle and
 * rating bar. The message and button text are then chosen by whether the rating is above 3.
 */
package app.ratedialog

import android.view.Gravity
import android.view.View
import com.cydetro.record.R
import com.cydetro.record.rate.RateLayout
import app.view.util.dp
import app.view.util.getAppName
import app.view.util.getColor
import app.view.util.setLayoutMargins

internal class RatingUpdate(
    private val layout: RateLayout
) : Function1<Int, Unit> {

    override fun invoke(rate: Int) {
        // Cancelling here ends the infinite animator that PulseAnimation started, so it does not
        // keep running on the hidden view.
        layout.pulseAnimator?.cancel()
        layout.pulseView.visibility = View.GONE
        layout.rating = rate
        layout.layoutMode = 1
        layout.setBackgroundResource(R.drawable.background_rate_material)

        // The rating indexes rateImages and later rateTexts directly. StarImageInit passes index
        // plus one, so the star at index 4 reads rateImages[5], and both arrays need an entry at
        // every rating value that can arrive.
        layout.rateImage.setImageResource(layout.rateImages[layout.rating])
        layout.rateImage.setLayoutMargins(
            topPx = 10.dp,
            rightPx = 12.dp,
        )

        layout.titleView.setLayoutMargins(
            leftPx = 26.dp,
            topPx = 90.dp,
            rightPx = 26.dp,
        )
        layout.titleView.gravity = Gravity.START
        layout.subtitleView.setLayoutMargins(
            leftPx = 26.dp,
            topPx = 10.dp,
            rightPx = 26.dp,
        )
        layout.subtitleView.text = layout.context.getString(R.string.common_rate_sub_title, layout.getAppName(R.string.app_name))
        layout.subtitleView.gravity = Gravity.START
        layout.subtitleView.setTextColor(layout.getColor(R.color.v2__secondary_text))
        layout.ratingBar.setLayoutMargins(
            topPx = 10.dp
        )
        layout.rateTextView.setText(layout.rateTexts[layout.rating])
        // Ratings of 4 and up get the positive message and ok button, while 3 and below get the
        // feedback text, matching the branch in RateButtonStyle.
        val upMark = layout.rating > 3

        if (upMark) {
            layout.messageView.text = layout.context.getString(R.string.common_rate_up_sub_title)
            layout.rateButton.setText(R.string.common_rate_ok_button)
        } else {
            layout.messageView.text = layout.context.getString(R.string.common_rate_down_sub_title, layout.getAppName(R.string.app_name))
            layout.rateButton.setText(R.string.common_rate_feed_button)
        }
    }
}
