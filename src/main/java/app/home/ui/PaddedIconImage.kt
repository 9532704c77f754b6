/*
 * Sets up an icon ImageView with relative top and end margins of 2 and 4 dp, 6 dp of padding on
 * every side and the ic_padded_icon drawable.
 */
package app.home.ui

import android.widget.ImageView
import app.view.util.DimenUtils
import app.view.util.ViewUtils.setMarginsRelative
import com.cydetro.record.R

object PaddedIconImage : Function1<ImageView, Unit> {
  override fun invoke(imageView: ImageView) {
    imageView.setMarginsRelative(top = DimenUtils.dpToPx(2), end = DimenUtils.dpToPx(4))
    val padding = DimenUtils.dpToPx(6)
    imageView.setPadding(padding, padding, padding, padding)
    imageView.setImageResource(R.drawable.ic_padded_icon)
  }
}
