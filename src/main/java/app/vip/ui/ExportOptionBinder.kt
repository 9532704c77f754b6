/*
 * Binds one toggleable export option row with its label, a trailing selection icon and a press
 * effect, starting in the selected state given at construction. A tap flips the row and then keeps
 * btnMix and btnClip consistent.
 */
package app.vip.ui

import android.view.Gravity
import android.widget.TextView
import analytics.AnalyticsLogger
import com.cydetro.record.R
import com.cydetro.record.vip.ExportTxtLayout
import app.view.util.DimenUtils
import app.view.util.ViewUtils

class ExportOptionBinder(
    private val textRes: Int,
    private val layout: ExportTxtLayout,
    private val selected: Boolean
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.setText(textRes)
        view.setPaddingRelative(DimenUtils.dp(20), 0, DimenUtils.dp(28), 0)
        view.setTextSize(16.0f)
        view.setTextColor(ViewUtils.getColor(view, R.color.text_default))
        view.setGravity(Gravity.CENTER_VERTICAL)
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_select_sel, 0)
        DimenUtils.applyClickEffect(view)
        ExportTxtLayout.setOptionSelected(layout, view, selected)
        DimenUtils.onClick(view) {
            ExportTxtLayout.setOptionSelected(layout, view, !view.isSelected())
            val btnMix = layout.btnMix
            val btnClip = layout.btnClip
            // btnClip stays selected only together with btnMix
            if (view == btnMix) {
                // For example, with both rows selected, unticking btnMix also clears btnClip. With
                // neither selected, ticking btnClip also ticks btnMix. The else branch runs for
                // any row other than btnMix.
                if (!btnMix.isSelected() && btnClip.isSelected()) {
                    ExportTxtLayout.setOptionSelected(layout, btnClip, false)
                }
            } else if (!btnMix.isSelected() && btnClip.isSelected()) {
                ExportTxtLayout.setOptionSelected(layout, btnMix, true)
            }
            // The logged value is "hide" only for the hide_background label, and every other label
            // is reported as "merge".
            AnalyticsLogger.logEvent2("filespage_export_othertype", if (textRes == R.string.hide_background) "hide" else "merge")
        }
    }
}
