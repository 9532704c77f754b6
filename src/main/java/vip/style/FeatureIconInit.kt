/*
 * Puts the given drawable resource on an ImageView and centers it without scaling.
 */
package vip.style

import android.widget.ImageView

internal class FeatureIconInit(val imageResId:Int):(ImageView) -> Unit {
    override fun invoke(view: ImageView) = view.run {
        setImageResource(imageResId)
        scaleType = ImageView.ScaleType.CENTER
    }
}
