/*
 * Shows the plan's minute allowance in a text view. The allowance is formatted through the n_mins
 * string and passed with an orange colour span to UiUtils.highlightText. The view is then styled
 * with margins, the default text colour, 14 sp medium sans-serif text and a 16 dp line height.
 */
package app.vip.ui

import android.content.Context
import android.graphics.Typeface
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import app.transcribe.ui.UiUtils
import com.cydetro.record.R
import app.view.util.DimenUtils
import plan.PlanLimits
import androidx.core.widget.TextViewCompat
import app.view.util.ViewUtils

class MinutesTextBinder(
    private val context: Context
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        ViewUtils.setMargins(view, DimenUtils.dp(16), DimenUtils.dp(9))
        // The allowance is read again on every bind, so rebinding shows the current value.
        val totalMinutes = PlanLimits.minutes()
        val content = context.getString(R.string.n_mins, totalMinutes)
        val colorSpan = ForegroundColorSpan(ViewUtils.getColor(view, R.color.orange))
        view.setText(UiUtils.highlightText(view, content, colorSpan))
        view.setTextColor(ViewUtils.getColor(view, R.color.text_default))
        view.setTextSize(14.0f)
        TextViewCompat.setLineHeight(view, DimenUtils.dp(16))
        view.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL))
    }
}
