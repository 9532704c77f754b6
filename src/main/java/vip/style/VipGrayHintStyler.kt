/*
 * Fills a TextView with the multi_ad_remove_hint_text string as gray 12sp text, with 6dp padding
 * on every side.
 */
package vip.style

import android.graphics.Color
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.dp
import app.view.util.setHintStyle

object VipGrayHintStyler : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        val padding = dp(6)
        view.setPadding(padding, padding, padding, padding)
        view.setText(R.string.multi_ad_remove_hint_text)
        view.textSize = 12f
        view.setTextColor(Color.parseColor("#AAAAAA"))
        // This runs after the explicit text color, so any color this helper sets replaces it.
        view.setHintStyle()
    }
}
