/*
 * Applies a single fixed drawable to the given ImageView, differing from ImageResourceStyler only
 * in the id.
 */
package app.home.ui

import android.widget.ImageView

object ImageStyler : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        view.setImageResource(2131231085)
    }
}
