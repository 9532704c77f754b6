/*
 * Styles a body TextView with relative top, end and bottom margins of 16, 16 and 24 dp, the body
 * string at 14sp, the colorPrimary95 color and a bold sans-serif typeface.
 */
package app.home.ui

import android.graphics.Typeface
import android.widget.TextView
import app.view.util.DimenUtils
import app.view.util.ViewUtils.getColorCompat
import app.view.util.ViewUtils.setMarginsRelative
import com.cydetro.record.R

object BoldBodyText : Function1<TextView, Unit> {
  override fun invoke(textView: TextView) {
    // Margins go through dpToPx so the spacing stays the same across screen densities.
    textView.setMarginsRelative(
        top = DimenUtils.dpToPx(16),
        end = DimenUtils.dpToPx(16),
        bottom = DimenUtils.dpToPx(24)
    )
    textView.setText(R.string.body)
    textView.setTextSize(14f)
    textView.setTextColor(getColorCompat(textView, R.color.colorPrimary95))
    textView.typeface = Typeface.create("sans-serif", Typeface.BOLD)
  }
}
