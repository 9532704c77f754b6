/*
 * Styles a TextView as a small 12sp gray label, passing 16 and 20 dp as the first two applyPadding
 * values.
 */
package app.ui.recording

import android.widget.TextView
import app.view.util.DimenUtils
import app.view.util.ViewUtils
import com.cydetro.record.R

internal object SmallLabelStyle : Function1<TextView, Unit> {
    override fun invoke(label: TextView) {
        val targetLabel = label
        ViewUtils.applyPadding(targetLabel, ViewUtils.dpToPx(16), DimenUtils.dpToPx(20), 0, 0, 12)
        val view = targetLabel
        view.setTextColor(ViewUtils.getColorCompat(view, R.color.gray_100))
        view.setTextSize(12f)
    }
}
