/*
 * Fills a view's background with the divider color.
 */
package app.ui

import android.view.View
import com.cydetro.record.R
import app.view.util.getColor

class ViewBackgroundStyler : (View) -> Unit {
    override fun invoke(container: View) {
        container.setBackgroundColor(container.getColor(R.color.divider))
    }

    companion object {
        val INSTANCE = ViewBackgroundStyler()
        /**
         * Alias that returns the same object as INSTANCE.
         */
        val instance get() = INSTANCE
    }
}
