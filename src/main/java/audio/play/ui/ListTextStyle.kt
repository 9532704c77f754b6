/*
 * Fills a TextView with the header record's scenes as one comma-separated line, in 13sp with a
 * resource color.
 */
package audio.play.ui

import android.widget.TextView
import com.cydetro.record.play.AudioPlayHeaderLayout
import app.view.util.dp
import app.view.util.colorOf
import app.view.util.updateMargins

internal class ListTextStyle(private val layout: AudioPlayHeaderLayout) : ( TextView ) -> Unit {
  override fun invoke( textView : TextView ) {
        textView.updateMargins(dp(16), dp( 8), dp(16))
        // For scenes ["a", "b"] this shows "a, b"; a missing record or scenes list gives empty
        // text.
        textView.text = layout.record?.scenes?.joinToString() ?: ""
        textView.textSize = 13f
        textView.setTextColor(textView.colorOf(2131100474))
  }
}
