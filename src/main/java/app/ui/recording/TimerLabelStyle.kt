/*
 * Styles a TextView as the recording timer: 12sp white text at font weight 600, starting at 00:00,
 * with 4dp in the second applyPadding slot.
 */
package app.ui.recording

import android.widget.TextView
import app.view.util.ViewUtils
import com.cydetro.record.R

internal object TimerLabelStyle : Function1<TextView, Unit> {
    override fun invoke(label: TextView) {
        val targetLabel = label
        ViewUtils.applyPadding(targetLabel, 0, ViewUtils.dpToPx(4), 0, 0, 13)
        val view = targetLabel
        view.setTextSize(12f)
        ViewUtils.setFontWeight(view, 600)
        view.setTextColor(ViewUtils.getColorCompat(view, R.color.white_100))
        view.setText("00:00")
    }
}
