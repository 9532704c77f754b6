/*
 * Paints a view's background with the divider colour, resolved through the view.
 */
package app.vip.ui

import android.view.View
import com.cydetro.record.R
import app.view.util.ViewUtils

object ViewBackgroundSetter : (View) -> Unit {
    override fun invoke(view: View) {
        view.setBackgroundColor(ViewUtils.getColor(view, R.color.divider))
    }
}
