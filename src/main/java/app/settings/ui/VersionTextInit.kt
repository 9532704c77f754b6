/*
 * Shows the version text obtained from the application instance, with an 8dp top margin, in 14sp
 * secondary-colored text.
 */
package app.settings.ui

import android.widget.TextView
import app.home.BaseApplication
import appinfo.getVersionText
import com.cydetro.record.R
import app.view.util.color
import app.view.util.setMargins
import app.view.util.toDp

object VersionTextInit : (TextView) -> Unit {
  override fun invoke(tv: TextView) {
    tv.setMargins(top = 8.toDp())
    tv.text = getVersionText(BaseApplication.getInstance())
    tv.textSize = 14f
    tv.setTextColor(tv.color(R.color.colorTextSecondary))
  }
}
