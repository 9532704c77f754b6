/*
 * Sets a drawable resource on an ImageView and centres it without scaling inside the view's
 * bounds.
 */
package vip.style

import android.widget.ImageView

class CenteredImageStyle(
    private val resource: Int
) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        view.run {
            setImageResource(resource)
            scaleType = ImageView.ScaleType.CENTER
        }
    }
}
