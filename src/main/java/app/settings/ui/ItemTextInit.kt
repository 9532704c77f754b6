/*
 * Styles a TextView as a compact, non-clickable section row: start-aligned 14sp semibold
 * hint-colored text with 20dp horizontal padding on a solid request-colored background.
 * LanguageListAdapter uses it for the recent-section title row.
 */
package app.settings.ui

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.color
import app.view.util.setFontWeight
import app.view.util.toDp

object ItemTextInit : (TextView) -> Unit {
  override fun invoke(tv: TextView) {
    tv.gravity = Gravity.CENTER_VERTICAL or Gravity.START
    tv.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
    tv.setPaddingRelative(
      20.toDp(),
      0,
      20.toDp(),
      0
    )
    tv.textSize = 14f
    tv.setTextColor(tv.color(R.color.colorHint))
    tv.setFontWeight(600)
    tv.setBackgroundColor(tv.color(R.color.colorRequest))
  }
}
