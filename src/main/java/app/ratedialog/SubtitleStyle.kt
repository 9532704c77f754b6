/*
 * Styles a TextView as an outlined, all-caps later button, with bill-color 18sp text at weight 600
 * and a rounded background with a 0.5.dp stroke of the same color.
 */
package app.ratedialog

import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.R
import com.cydetro.record.rate.RateLayout
import app.view.util.dp
import app.view.util.dpToFloat
import app.view.util.setOnClick
import app.view.util.setRoundBackground
import app.view.util.getColor
import app.view.util.setFontWeight
import app.view.util.setPaddingPx

internal class SubtitleStyle(
    private val layout: RateLayout
) : Function1<TextView, Unit> {

    override fun invoke(it: TextView) {
        it.setPaddingPx(26.dp, 16.dp, 16.dp, 26.dp)
        it.setTextColor(it.getColor(R.color.v2__bill_color))
        it.textSize = 18f
        it.setText(R.string.common_rate_later_button)

        it.gravity = Gravity.CENTER
        it.setFontWeight(600)
        it.isAllCaps = true
        it.setRoundBackground(
            radiusDp = 8.dpToFloat(),
            strokeDp = 0.5.dp,
            strokeColor = it.getColor(R.color.v2__bill_color)
        )
        // Only dismisses: unlike RateButtonStyle, this click opens neither feedback nor the store.
        it.setOnClick { layout.onDismiss.invoke() }
    }
}
