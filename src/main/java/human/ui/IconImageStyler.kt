/*
 * Sets an ImageView to the transcript-order icon with margins: the bottom margin is given by name
 * and the other two by position.
 */
package human.ui

import android.widget.ImageView

import com.cydetro.record.R

import app.view.util.DimenUtils
import app.view.util.ViewUtils

object IconImageStyler : Function1<ImageView, Unit> {

    override fun invoke(imageView: ImageView) {
        ViewUtils.setMargins(
            imageView,
            DimenUtils.dp(5),
            DimenUtils.dp(20),
            bottom = DimenUtils.dp(20)
        )
        imageView.setImageResource(R.drawable.ic_transcript_order)
    }
}
