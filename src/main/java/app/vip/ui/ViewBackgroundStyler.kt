/*
 * Singleton that paints any view's background with the limit_background color, resolved from that
 * view.
 */
package app.vip.ui

import android.view.View
import app.view.util.getColorCompat
import com.cydetro.record.R

object ViewBackgroundStyler : (View) -> Unit {
    override fun invoke(view: View) {
        view.setBackgroundColor(view.getColorCompat(R.color.limit_background))
    }
}
