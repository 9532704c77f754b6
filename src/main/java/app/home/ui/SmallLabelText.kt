/*
 * Styles a small navigation label TextView: at least 80 dp wide, 16 dp horizontal padding,
 * centered 10sp label text, a label icon above and a selectable background.
 */
package app.home.ui

import android.widget.TextView
import app.view.util.DimenUtils
import app.ui.extensions.setSelectableBackground
import app.view.util.ViewUtils.setTopIcon
import com.cydetro.record.R

object SmallLabelText : Function1<TextView, Unit> {
  override fun invoke(textView: TextView) {
    textView.minimumWidth = DimenUtils.dpToPx(80)
    textView.setPadding(DimenUtils.dpToPx(16), 0, DimenUtils.dpToPx(16), 0)
    textView.gravity = android.view.Gravity.CENTER
    textView.setTextSize(10f)
    textView.setText(R.string.label_text)
    textView.setTopIcon(resourceId = R.drawable.ic_navigation_label, paddingDp = DimenUtils.dpToPx(3))
    textView.setSelectableBackground()
  }
}
