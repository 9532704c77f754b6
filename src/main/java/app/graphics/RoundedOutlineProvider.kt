package app.graphics

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** A rounded-rectangle outline over the whole view, corners of [radius] px. */
class RoundedOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // Padding is ignored: the outline spans the full current size of the view.
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
