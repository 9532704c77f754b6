/*
 * Styles a TextView as padded, selectable 13sp text showing the faq string in a fixed colour, with
 * a top margin converted by ViewUtils.dpToPx and an end margin from the dp extension.
 */
package vip.style

import android.graphics.Color
import android.widget.TextView
import app.ui.extensions.dp
import app.ui.extensions.setSelectableBackground
import app.view.util.setMargins
import app.view.util.ViewUtils
import com.cydetro.record.R

object PaddedTextStyler : (TextView) -> Unit {
    override fun invoke(tv: TextView) {
        tv.setMargins(top = ViewUtils.dpToPx(40), end = 16.dp)
        tv.setPadding(8.dp, 8.dp, 8.dp, 8.dp)
        tv.setText(R.string.faq)
        tv.setTextSize(13f)
        tv.setTextColor(Color.parseColor("#E0E1DE"))
        tv.setSelectableBackground()
    }
}
