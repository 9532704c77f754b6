/*
 * Replaces a view's background with two stacked layers: a top-to-bottom gradient between two fixed
 * colours, then a solid fill of one fixed colour.
 */
package vip.style

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View

/**
 * Overlay view with mixed gradient and solid color background.
 */
object GradientOverlayStyle :
    (View) -> Unit {
    override fun invoke(view: View) {
        view.run {
            val gradient = GradientDrawable().apply {
                colors = intArrayOf(Color.parseColor("#3200080F"), Color.parseColor("#00080F"))
                orientation = GradientDrawable.Orientation.TOP_BOTTOM
            }

            val solid = GradientDrawable().apply {
                setColor(ColorStateList.valueOf(Color.parseColor("#48000000")))
            }

            // LayerDrawable draws the array in order, so the solid layer sits above the gradient
            // and tints all of it.
            background = LayerDrawable(arrayOf(gradient, solid))
        }
    }
}
