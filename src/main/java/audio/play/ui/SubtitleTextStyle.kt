/*
 * Styles a subtitle TextView that shows the record's update time next to a start-side icon, in
 * 13sp with a resource color; the context is kept so the time text can be built.
 */
package audio.play.ui

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.play.AudioPlayHeaderLayout
import app.view.util.dp
import app.view.util.colorOf
import app.view.util.updateMargins

internal class SubtitleTextStyle(
  private val layout: AudioPlayHeaderLayout, private val context: Context
) : Function1<TextView, Unit> {
  override fun invoke( textView : TextView ) {
        textView.updateMargins(dp(16), dp(16))
        // The record formats its own update time with the stored context; when there is no record,
        // the text is empty.
        textView.text = layout.record?.getUpdateTimeText(context) ?: ""
        textView.textSize = 13f
        // Centering vertically keeps the text in line with the start icon set below.
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.setTextColor(textView.colorOf(2131100474))
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(2131231062, 0, 0, 0)
        textView.compoundDrawablePadding = dp(5)
  }
}
