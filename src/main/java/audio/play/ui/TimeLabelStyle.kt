/*
 * Styles a small time label at 12sp in a resource color; it starts with the fixed text "00:00",
 * and nothing here updates it.
 */
package audio.play.ui

import android.widget.TextView
import app.view.util.dp
import app.view.util.colorOf
import app.view.util.updateMargins

internal object TimeLabelStyle : (TextView) -> Unit {
  override fun invoke(textView: TextView) {
        textView.updateMargins(dp(16), dp(28))
        textView.text = "00:00"
        textView.textSize = 12f
        textView.setTextColor(textView.colorOf(2131100475))
  }
}
