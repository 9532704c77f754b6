/*
 * Shows the header record's duration, formatted by formatDuration, as a 13sp line with a
 * start-side icon and a resource color; the first margin is set to 40dp.
 */
package audio.play.ui

import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.play.AudioPlayHeaderLayout
import app.transcribe.ui.UiUtils.formatDuration
import app.view.util.dp
import app.view.util.colorOf
import app.view.util.updateMargins

internal class TitleTextStyle(private val layout: AudioPlayHeaderLayout) : ( TextView ) -> Unit {
  override fun invoke( textView : TextView ) {
        textView.updateMargins(dp( 40 ))
        // If the record or its duration is null, the text is set to null, which a TextView shows
        // as empty.
        textView.text = layout.record?.durationMillis?.formatDuration()
        textView.textSize = 13f
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.setTextColor(textView.colorOf(2131100474))
        // The icon sits on the start edge only, with 5dp between it and the text.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(2131231061, 0, 0, 0)
        textView.compoundDrawablePadding = dp(5)
  }
}
