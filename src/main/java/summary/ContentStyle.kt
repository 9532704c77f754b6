/*
 * Applies body styling to a TextView: 16 dp padding on the left and right, then setTextStyle(16f,
 * R.color.black, 500), as LineHeightStyle also does.
 */
package summary

import android.widget.TextView
import com.cydetro.record.R
import app.view.util.dp
import app.view.util.padding
import app.view.util.setTextStyle

object ContentStyle : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        textView.apply {
            padding(left = 16.dp, right = 16.dp)
            setTextStyle(16f, R.color.black, 500)
        }
    }
}
