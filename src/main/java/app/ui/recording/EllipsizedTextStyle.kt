/*
 * Styles a secondary line of text with a 4dp top margin and 12sp coloured text held to a single
 * line.
 */
package app.ui.recording

import android.view.Gravity
import android.text.TextUtils
import android.widget.TextView
import app.view.util.DimenUtils
import app.view.util.ViewUtils

class EllipsizedTextStyle : Function1<TextView, Unit> {
    override fun invoke(textView: TextView) {
        ViewUtils.setMargins(textView, top = DimenUtils.dp(4))
        val textColor = ViewUtils.getColor(textView, 2131100473)
        textView.setTextColor(textColor)
        textView.textSize = 12f
        // Single-line mode is what lets the END ellipsize cut any overflow to one line that ends
        // in an ellipsis.
        textView.setSingleLine(true)
        // Start alignment flips for right-to-left layouts.
        textView.gravity = Gravity.START
        textView.ellipsize = TextUtils.TruncateAt.END
    }

    companion object {
        val instance: EllipsizedTextStyle = EllipsizedTextStyle()
    }
}
