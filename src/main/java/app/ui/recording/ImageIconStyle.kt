/*
 * Sets one fixed drawable resource on an ImageView, and the shared instance holds no state.
 */
package app.ui.recording

import android.widget.ImageView

class ImageIconStyle : Function1<ImageView, Unit> {
    override fun invoke(imageView: ImageView) {
        val resource = 2131231084
        imageView.setImageResource(resource)
    }

    companion object {
        val instance: ImageIconStyle = ImageIconStyle()
    }
}
