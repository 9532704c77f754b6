/*
 * Prepares a faint 12sp label with its string already set, then hides it, so it stays invisible
 * until its visibility is changed.
 */
package app.ui.recording

import android.view.View
import android.widget.TextView
import app.view.util.ViewUtils

class FadedHiddenTextStyle : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        textView.textSize = 12f

        val color = ViewUtils.getColor(textView, 2131100472)
        textView.setTextColor(color)

        textView.setText(2131952323)

        // At 0.3 alpha the label shows at 30% opacity once it is made visible.
        textView.alpha = 0.3f

        textView.visibility = View.GONE
    }

    companion object {
        val instance: FadedHiddenTextStyle = FadedHiddenTextStyle()
    }
}
