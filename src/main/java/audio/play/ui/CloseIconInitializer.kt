/*
 * Sets up a close icon that starts hidden. When tapped, it hides both the layout's banner view and
 * itself, so the banner and its close button go away together.
 */
package audio.play.ui

import android.view.View
import android.widget.ImageView
import com.cydetro.record.play.AudioPlayLayout
import app.view.util.dp
import app.view.util.setClickAction
import app.view.util.setMargins

class CloseIconInitializer(val layout: AudioPlayLayout) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        view.apply {
            setMargins(end = 4.dp, bottom = 4.dp)
            setImageResource(2131231020)
            setClickAction {
                layout.bannerView.visibility = View.GONE
                view.visibility = View.GONE
            }
            visibility = View.GONE
        }
    }
}
