/*
 * Gives a TextView 8dp padding on every side, the observer_checked string at 13sp, a fixed text
 * colour and a selectable background, leaving its margins unchanged.
 */
package vip.style

import android.graphics.Color
import android.widget.TextView
import app.ui.extensions.dp
import app.ui.extensions.setSelectableBackground
import com.cydetro.record.R

object PlainTextStyler : (TextView) -> Unit {
    override fun invoke(tv: TextView) {
        tv.setPadding(8.dp, 8.dp, 8.dp, 8.dp)
        tv.setText(R.string.observer_checked)
        tv.setTextSize(13f)
        tv.setTextColor(Color.parseColor("#B1B1B1"))
        tv.setSelectableBackground()
    }
}
