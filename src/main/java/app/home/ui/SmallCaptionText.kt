/*
 * Styles a small navigation caption TextView: at least 80 dp wide, 16 dp horizontal padding,
 * centered 10sp caption text, a caption icon drawn above it and a selectable background for touch
 * feedback.
 */
package app.home.ui

import android.widget.TextView
import app.view.util.DimenUtils
import app.ui.extensions.setSelectableBackground
import app.view.util.ViewUtils.setTopIcon
import com.cydetro.record.R

object SmallCaptionText : Function1<TextView, Unit> {
  override fun invoke(textView: TextView) {
    textView.minimumWidth = DimenUtils.dpToPx(80)
    textView.setPadding(DimenUtils.dpToPx(16), 0, DimenUtils.dpToPx(16), 0)
    textView.gravity = android.view.Gravity.CENTER
    textView.setTextSize(10f)
    textView.setText(R.string.caption_text)
    textView.setTopIcon(
        resourceId = R.drawable.ic_navigation_caption,
        paddingDp = DimenUtils.dpToPx(3)
    )
    textView.setSelectableBackground()
  }
}
