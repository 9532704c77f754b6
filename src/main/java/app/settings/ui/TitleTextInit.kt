/*
 * Styles the about title: 20dp top margin, the about text resource and 27sp bold stroke-colored
 * text. Bold is applied on top of the view's current typeface family.
 */
package app.settings.ui

import android.graphics.Typeface
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.color
import app.view.util.setMargins
import app.view.util.toDp

object TitleTextInit : (TextView) -> Unit {
  override fun invoke(tv: TextView) {
    tv.setMargins(top = 20.toDp())
    tv.setText(R.string.about_text)
    tv.textSize = 27f
    tv.setTextColor(tv.color(R.color.colorStroke))
    tv.setTypeface(tv.typeface, Typeface.BOLD)
  }
}
