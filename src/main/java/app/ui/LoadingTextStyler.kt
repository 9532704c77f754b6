/*
 * Styles the loading message TextView with an 8dp top margin, secondary-colored text and centered
 * gravity.
 */
package app.ui

import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.dp
import app.view.util.getColor
import app.view.util.setContentMargin

class LoadingTextStyler : Function1<TextView, Unit> {
    override fun invoke(txt: TextView) {
        txt.setContentMargin(
            top = 8.dp()
        )
        // With one argument this resolves to TextView's own setTextSize, so 14 is in sp.
        txt.setTextSize(14f)
        txt.setTextColor(txt.getColor(R.color.text_sub))
        txt.gravity = Gravity.CENTER
    }

    companion object {
        val INSTANCE = LoadingTextStyler()
        /**
         * Alias that returns the same object as INSTANCE.
         */
        val instance get() = INSTANCE
    }
}
