/*
 * Gives a view a rounded background with a 6sp corner radius, filled with the header background
 * color.
 */
package app.settings.ui

import android.view.View
import app.view.util.ViewUtils
import app.view.util.DimenUtils
import com.cydetro.record.R

internal object DividerStyle : (View) -> Unit {
    override fun invoke(view: View) {
        val radius = DimenUtils.sp(6)
        val bg = ViewUtils.color(view, R.color.header_background)
        DimenUtils.roundedBackground(view, radius, color = bg)
    }
}
