/*
 * Gives a caption TextView start and top margins, 12sp text and the purple_500 color, as one
 * shared stateless object.
 */
package audio.play.ui

import android.widget.TextView
import com.cydetro.record.R
import app.view.util.dp
import app.view.util.getColor
import app.view.util.setMargins

object CaptionTextStyler : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.apply {
            setMargins(start = 16.dp, top = 14.dp)
            textSize = 12f
            setTextColor(getColor(R.color.purple_500))
        }

    }

}
