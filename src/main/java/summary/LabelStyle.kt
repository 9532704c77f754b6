/*
 * Styles a heading TextView: 16 dp top and 8 dp bottom padding, then setTextStyle(18f,
 * R.color.yellow, 600), then text from textResId.
 */
package summary

import android.widget.TextView
import androidx.annotation.StringRes
import com.cydetro.record.R
import app.view.util.dp
import app.view.util.getString
import app.view.util.padding
import app.view.util.setTextStyle

class LabelStyle(
    @StringRes private val textResId: Int
) : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        textView.apply {
            padding(top = 16.dp, bottom = 8.dp)
            setTextStyle(18f, R.color.yellow, 600)
            // The string is resolved on every invoke through the view's getString helper.
            setText(getString(textResId))
        }
    }
}
