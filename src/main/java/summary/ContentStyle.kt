package summary

import android.widget.TextView
import com.cydetro.record.R
import util.dp
import views.padding
import views.setTextStyle

/**
 * Shared body-text style with 16dp side padding.
 */
object ContentStyle : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        textView.apply {
            padding(left = 16.dp, right = 16.dp)
            setTextStyle(16f, R.color.black, 500)
        }
    }
}
