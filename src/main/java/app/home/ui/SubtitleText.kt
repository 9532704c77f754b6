/*
 * Styles a subtitle TextView with relative top and end margins of 8 and 16 dp, the subtitle string
 * at 12sp and the secondary text color.
 */
package app.home.ui

import android.widget.TextView
import app.view.util.DimenUtils
import app.view.util.ViewUtils.getColorCompat
import app.view.util.ViewUtils.setMarginsRelative
import com.cydetro.record.R

object SubtitleText : Function1<TextView, Unit> {
  override fun invoke(textView: TextView) {
    textView.setMarginsRelative(top = DimenUtils.dpToPx(8), end = DimenUtils.dpToPx(16))
    textView.setText(R.string.subtitle)
    textView.setTextSize(12f)
    textView.setTextColor(getColorCompat(textView, R.color.colorTextSecondary))
  }
}
