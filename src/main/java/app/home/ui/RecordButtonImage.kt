/*
 * Sets up the record button ImageView with a 10 dp top margin and the navigation record drawable,
 * and routes its taps to a RecordTabClick bound to the same navigation layout.
 */
package app.home.ui

import android.widget.ImageView
import app.view.util.DimenUtils
import app.view.util.setOnClickAction
import app.view.util.ViewUtils.setMarginsRelative
import com.cydetro.record.R
import com.cydetro.record.home.HomeNavigationLayout

class RecordButtonImage(val layout: HomeNavigationLayout) : Function1<ImageView, Unit> {
  override fun invoke(imageView: ImageView) {
    imageView.setMarginsRelative(
        top = DimenUtils.dpToPx(10)
    )
    imageView.setImageResource(R.drawable.ic_navigation_record)
    imageView.setOnClickAction(RecordTabClick(layout))
  }
}
