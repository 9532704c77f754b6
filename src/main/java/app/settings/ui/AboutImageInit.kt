/*
 * Configures an ImageView with the about image and a click handler that marks the given
 * AboutLayout as clicked.
 */
package app.settings.ui

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.cydetro.record.R
import com.cydetro.record.more.ui.AboutLayout
import app.view.util.color
import app.view.util.isRippleEnabled
import app.view.util.setOnClick

class AboutImageInit(private val layout: AboutLayout) : (ImageView) -> Unit {
  override fun invoke(iv: ImageView) {
    iv.setImageResource(R.drawable.about_image)
    iv.setOnClick {
      layout.isClicked = true
    }
    // The foreground is overwritten with a transparent drawable only when ripple is enabled.
    // Otherwise the view keeps its existing foreground.
    if (iv.isRippleEnabled) {
      iv.foreground = ColorDrawable(iv.color(R.color.transparent))
    }
  }
}
