/*
 * Styles a TextView as a start-aligned 16sp white label with 16, 10 and 16 dp passed to
 * applyPadding; HighlightLabelStyle is the same in blue.
 */
package app.ui.recording

import android.view.Gravity
import android.widget.TextView
import app.view.util.DimenUtils
import app.view.util.ViewUtils
import com.cydetro.record.R

internal object LeftTextStyle : Function1<TextView, Unit> {
    override fun invoke(label: TextView) {
        val targetLabel = label
        ViewUtils.applyPadding(targetLabel, DimenUtils.dpToPx(16), DimenUtils.dpToPx(10), DimenUtils.dpToPx(16), 0, 8)
        val view = targetLabel
        view.setTextColor(ViewUtils.getColorCompat(view, R.color.white_100))
        view.setTextSize(16f)
        view.setGravity(Gravity.START)
    }
}
