/*
 * Styles a time text view with margins (16dp at the end), an initial text of 00:00, a 12sp size
 * and the text_80 colour.
 */
package audio.play.ui

import android.widget.TextView
import com.cydetro.record.R
import app.view.util.DimenUtils
import app.view.util.ViewUtils

object TimeTextInit : Function1<TextView, Unit> {
    override fun invoke(textView: TextView) {
        val endMargin = ViewUtils.dpToPx(16)
        ViewUtils.setMargins(
            textView,
            0,
            DimenUtils.dp(28),
            endMargin,
            0,
            9
        )
        textView.text = "00:00"
        textView.textSize = 12f
        textView.setTextColor(ViewUtils.getColor(textView, R.color.text_80))
    }
}
