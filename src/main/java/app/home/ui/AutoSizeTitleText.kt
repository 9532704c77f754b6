/*
 * Styles a title TextView in one call with relative top and end margins of 24 and 16 dp, the
 * auto_size_title string, the primary dark color, a bold sans-serif typeface and uniform
 * auto-sizing.
 */
package app.home.ui

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import app.view.util.DimenUtils
import app.view.util.ViewUtils.getColorCompat
import app.view.util.ViewUtils.setMarginsRelative
import com.cydetro.record.R

object AutoSizeTitleText : Function1<TextView, Unit> {
  override fun invoke(textView: TextView) {
    textView.setMarginsRelative(
        top = DimenUtils.dpToPx(24),
        end = DimenUtils.dpToPx(16)
    )
    textView.setText(R.string.auto_size_title)
    textView.setTextSize(20f)
    // Once uniform auto-sizing is on, the text size comes from the auto-size range rather than the
    // 20sp set just above.
    TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
    textView.setTextColor(getColorCompat(textView, R.color.colorPrimaryDark))
    textView.typeface = Typeface.create("sans-serif", Typeface.BOLD)
  }
}
