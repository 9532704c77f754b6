/*
 * Styles a TextView as a tall, tappable row: vertically centered, start-aligned 16sp semibold
 * stroke-colored text, 20dp horizontal padding and a selectable background. LanguageListAdapter
 * uses it for language rows, where the 12dp compound padding separates the text from the end check
 * icon.
 */
package app.settings.ui

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.color
import app.view.util.setFontWeight
import app.ui.extensions.setSelectableBackground
import app.view.util.toDp

object HeaderTextInit : (TextView) -> Unit {
  override fun invoke(tv: TextView) {
    tv.gravity = Gravity.CENTER_VERTICAL or Gravity.START
    tv.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
    tv.setPaddingRelative(
      20.toDp(),
      0,
      20.toDp(),
      0
    )
    tv.textSize = 16f
    tv.compoundDrawablePadding = 12.toDp()
    tv.setTextColor(tv.color(R.color.colorStroke))
    tv.setFontWeight(600)
    tv.setSelectableBackground()
  }
}
