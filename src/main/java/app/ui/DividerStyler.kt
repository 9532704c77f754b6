/*
 * Styles a divider view with a 26dp top margin and the divider color as a solid background.
 */
package app.ui

import android.view.View
import com.cydetro.record.R
import app.view.util.dp
import app.view.util.getColor
import app.view.util.setContentMargin

class DividerStyler : (View) -> Unit {
    override fun invoke(divider: View) {
        divider.setContentMargin(
            top = 26.dp()
        )
        divider.setBackgroundColor(divider.getColor(R.color.divider))
    }

    companion object {
        val INSTANCE = DividerStyler()
        /**
         * Alias that returns the same object as INSTANCE.
         */
        val instance get() = INSTANCE
    }
}
