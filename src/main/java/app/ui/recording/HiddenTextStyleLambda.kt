/*
 * Styles a small label with size-10 text, 5dp horizontal and 1dp vertical padding, and a rounded
 * 10dp background in a resource color, then hides it with GONE so it takes no layout space.
 */
package app.ui.recording

import android.view.View
import android.widget.TextView
import app.view.util.DimenUtils
import app.view.util.ViewUtils

object HiddenTextStyleLambda : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        ViewUtils.setTextStyle(view, 10f, 2131100487, 700)
        val horizontal = DimenUtils.dp(5)
        val vertical = DimenUtils.dp(1)
        view.setPadding(horizontal, vertical, horizontal, vertical)
        DimenUtils.setRoundBackground(
            view,
            DimenUtils.dpF(10),
            color = ViewUtils.colorOf(view, 2131100471)
        )
        view.visibility = View.GONE
    }
}
