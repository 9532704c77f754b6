/*
 * Styles a text view as the centered list footer showing item_footer, in 14sp on-surface text with
 * 16dp side padding and no vertical padding.
 */
package app.settings.ui

import android.view.Gravity
import android.widget.TextView
import app.view.util.ViewUtils
import app.view.util.DimenUtils
import com.cydetro.record.R

internal object ItemFooterStyle : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.setText(R.string.item_footer)
        val sidePadding = DimenUtils.dp(16)
        view.setPadding(sidePadding, 0, sidePadding, 0)
        view.textSize = 14f
        view.gravity = Gravity.CENTER
        view.setTextColor(ViewUtils.color(view, R.color.app_on_surface))
    }
}
