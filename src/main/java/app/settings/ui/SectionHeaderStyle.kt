/*
 * Styles a text view as the centered bold support section header, in 14sp on-surface text with
 * 16dp side padding.
 */
package app.settings.ui

import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import app.view.util.ViewUtils
import app.view.util.DimenUtils
import com.cydetro.record.R

internal object SectionHeaderStyle : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.setText(R.string.section_support)
        val sidePadding = DimenUtils.dp(16)
        view.setPadding(sidePadding, 0, sidePadding, 0)
        view.textSize = 14f
        view.gravity = Gravity.CENTER
        // A null typeface keeps the current family and applies only bold.
        view.setTypeface(null, Typeface.BOLD)
        view.setTextColor(ViewUtils.color(view, R.color.app_on_surface))
    }
}
