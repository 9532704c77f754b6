/*
 * Gives an ImageView a start margin and a fixed drawable; the shared object keeps no state.
 */
package audio.play.ui

import android.widget.ImageView
import app.view.util.dp
import app.view.util.setMargins

object ImageViewInitializer : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        view.setMargins(
            start = 5.dp
        )
        view.setImageResource(2131231063)
    }
}
