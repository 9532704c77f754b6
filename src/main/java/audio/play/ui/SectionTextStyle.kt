/*
 * Styles a section title TextView with two margin values, fixed text from a string resource, 16sp
 * size, a resource color and font weight 600.
 */
package audio.play.ui

import android.widget.TextView
import app.view.util.dp
import app.view.util.colorOf
import app.view.util.updateFontWeight
import app.view.util.updateMargins

internal object SectionTextStyle : ( TextView ) -> Unit {
  override fun invoke( textView : TextView ) {
        textView.updateMargins(dp(16), dp(16))
        textView.setText(2131952297)
        textView.textSize = 16f
        textView.setTextColor(textView.colorOf(2131100472))
        textView.updateFontWeight(600)
  }
}
