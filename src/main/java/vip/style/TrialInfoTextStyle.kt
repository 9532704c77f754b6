/*
 * Styles the white 21sp trial-limit TextView, centered horizontally, with a 40dp top margin.
 */
package vip.style

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import plan.PlanLimits
import app.view.util.dpToPx
import app.view.util.setMargins
import com.cydetro.record.R

internal class TrialInfoTextStyle(val context: Context): (TextView) -> Unit {
    override fun invoke(view: TextView) = view.run {
        setMargins(top = dpToPx(40))
        // The limit is read from PlanLimits.instance each time the style is applied, so the text
        // shows the value at that moment.
        text = this@TrialInfoTextStyle.context.getString(R.string.subscription_limit, PlanLimits.instance.activeWeeklyTranscriptionLimit)
        this.setTextSize(21f)
        setTextColor(Color.WHITE)
        typeface = Typeface.SANS_SERIF
        gravity = Gravity.CENTER_HORIZONTAL
    }
}
