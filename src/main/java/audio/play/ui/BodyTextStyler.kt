/*
 * Gives a body TextView fixed padding on each side, 16sp text and a color looked up by resource
 * id; as an object, one shared instance serves every caller.
 */
package audio.play.ui

import android.widget.TextView
import app.view.util.dp
import app.view.util.getColor
import app.view.util.setPaddingDp

object BodyTextStyler : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.apply {
            setPaddingDp(
                start = 16.dp,
                top = 10.dp,
                end = 16.dp,
                bottom = 6.dp
            )
            textSize = 16f
            setTextColor(getColor(2131100472))
        }

    }

}
