/*
 * Styled exactly like DimmedHintStyle, at 12sp and 30% opacity; only the string resource ID passed
 * to setText differs.
 */
package app.ui.recording

import android.widget.TextView
import app.view.util.ViewUtils
import com.cydetro.record.R

internal object DimmedSubHintStyle : Function1<TextView, Unit> {
    override fun invoke(label: TextView) {
        label.setTextSize(12f)
        label.setTextColor(ViewUtils.getColorCompat(label, R.color.white_100))
        label.setText(2131951942)
        label.setAlpha(0.3f)
    }
}
