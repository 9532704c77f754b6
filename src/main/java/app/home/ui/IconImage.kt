/*
 * Sets up an icon ImageView with relative start and end margins of 12 and 10 dp and the
 * ic_icon_image drawable.
 */
package app.home.ui

import android.widget.ImageView
import app.view.util.DimenUtils
import app.view.util.ViewUtils.setMarginsRelative
import com.cydetro.record.R

object IconImage : Function1<ImageView, Unit> {
  override fun invoke(imageView: ImageView) {
    imageView.setMarginsRelative(
        start = DimenUtils.dpToPx(12),
        end = DimenUtils.dpToPx(10)
    )
    imageView.setImageResource(R.drawable.ic_icon_image)
  }
}
