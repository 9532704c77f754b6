/*
 * Styles a TextView as a button in one pass: it sets margins, padding, font, a start-side icon
 * with spacing, label text from a string resource and a background.
 */
package audio.play.ui

import android.widget.TextView
import app.view.util.dp
import app.view.util.dpF
import app.view.util.updateBackground
import app.view.util.colorOf
import app.view.util.setMargins
import app.view.util.stringOf
import app.view.util.updateFont

internal object ActionButtonStyle : ( TextView ) -> Unit {
  override fun invoke( textView : TextView ) {
    textView.setMargins( dp( 16 ), dp( 12 ), dp( 16 ), dp( 40 ) )
    textView.setPadding( dp( 20 ), dp( 16 ), dp( 14 ), dp( 16 ) )
    textView.updateFont( 16f, 2131100475, 600 )
    // The icon goes on the start edge only, which flips in right-to-left layouts; the zeros mean
    // no drawable on the other sides.
    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
      2131231102,
      0,
      0,
      0
    )
    textView.compoundDrawablePadding = dp( 12 )
    textView.text = textView.stringOf( 2131951953 )
    textView.updateBackground(
      dpF( 12 ),
      1,
      textView.colorOf( 2131099804 ),
      textView.colorOf( 2131100487 )
    )
  }
}
