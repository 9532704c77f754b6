/*
 * Styles an ImageView as the guide header image with an end margin; a click on it hides the whole
 * guide layout.
 */
package human.ui

import android.widget.ImageView

import com.cydetro.record.R
import com.cydetro.record.human.HumanGuideLayout

import app.transcribe.ui.DisplayConfig
import app.view.util.DimenUtils
import app.view.util.ViewUtils

class GuideImageStyler(
    private val layout: HumanGuideLayout
) : Function1<ImageView, Unit> {

    override fun invoke(imageView: ImageView) {
        ViewUtils.setMargins(
            imageView,
            end = DimenUtils.dp(10)
        )
        imageView.setImageResource(R.drawable.header_guide)
        DimenUtils.setOnClick(imageView, HideGuideAction(this.layout))
        // 0 is View.VISIBLE and 8 is View.GONE. DisplayConfig.closeVisible is read only here, so
        // later changes to it do not update the image.
        imageView.setVisibility(
            if (DisplayConfig.closeVisible)
                0
            else
                8
        )
    }
}
