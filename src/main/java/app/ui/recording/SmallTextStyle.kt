/*
 * Gives a TextView a 10dp top margin and 12sp text in the same colour resource as
 * DrawableTextStyle, but without its icon or gravity.
 */
package app.ui.recording

import android.widget.TextView
import app.view.util.DimenUtils
import app.view.util.ViewUtils

class SmallTextStyle : Function1<TextView, Unit> {
    override fun invoke(textView: TextView) {
        ViewUtils.setMargins(
            view = textView,
            top = DimenUtils.dp(10)
        )
        val textColor = ViewUtils.getColor(textView, 2131100475)
        textView.setTextColor(textColor)
        textView.textSize = 12f
    }

    companion object {
        val instance: SmallTextStyle = SmallTextStyle()
    }
}
