/*
 * Styles a TextView as a faint hint: 12sp white text at 30% opacity, with its text set from a
 * fixed string resource ID.
 */
package app.ui.recording

import android.widget.TextView
import app.view.util.ViewUtils
import com.cydetro.record.R

internal object DimmedHintStyle : Function1<TextView, Unit> {
    override fun invoke(label: TextView) {
        label.setTextSize(12f)
        label.setTextColor(ViewUtils.getColorCompat(label, R.color.white_100))
        label.setText(2131951941)
        label.setAlpha(0.3f)
    }
}
