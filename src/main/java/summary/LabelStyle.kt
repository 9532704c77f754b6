package summary

import android.widget.TextView
import androidx.annotation.StringRes
import com.cydetro.record.R
import util.dp
import views.getString
import views.padding
import views.setTextStyle

/**
 * Section heading style whose text comes from a string resource.
 */
class LabelStyle(
    @StringRes private val textResId: Int
) : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        textView.apply {
            padding(top = 16.dp, bottom = 8.dp)
            setTextStyle(18f, R.color.yellow, 600)
            setText(getString(textResId))
        }
    }
}
