/*
 * Styles a menu row: start-aligned, vertically centered 16sp on-surface text with 20dp start and
 * end padding and 12dp between icon and text, then applies DimenUtils.applyTextDefaults.
 */
package app.settings.ui

import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.view.util.ViewUtils
import app.view.util.DimenUtils
import com.cydetro.record.R

internal object MenuItemTextStyle : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        // Gravity and alignment both use start, matching the relative padding and the relative
        // start icon set in MenuAdapter, so rows mirror in right-to-left layouts.
        view.textAlignment = View.TEXT_ALIGNMENT_VIEW_START

        val sidePadding = DimenUtils.dp(20)
        view.setPaddingRelative(sidePadding, 0, sidePadding, 0)
        view.textSize = 16f
        view.compoundDrawablePadding = DimenUtils.dp(12)
        view.setTextColor(ViewUtils.color(view, R.color.app_on_surface))
        DimenUtils.applyTextDefaults(view)
    }
}
