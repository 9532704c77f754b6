/*
 * A styling function for a dimmed tappable TextView: cancelled_instead text at 13sp, 8dp padding
 * on every side, 60% opacity and a selectable background.
 */
package vip.style

import android.widget.TextView

import app.view.util.dpToPx
import app.ui.extensions.setSelectableBackground
import app.view.util.getColorCompat

import com.cydetro.record.R

internal class StyleFadedTextView: (TextView) -> Unit {
    override fun invoke(view: TextView) {
        val p = 8.dpToPx()
        view.setPadding(p, p, p, p)
        view.setText(R.string.cancelled_instead)
        view.textSize = 13f
        view.setTextColor(view.getColorCompat(R.color.textSecondary))
        // View alpha dims the selectable background as well as the text.
        view.alpha = 0.6f
        view.setSelectableBackground()
    }

    companion object {
        val instance = StyleFadedTextView()
    }
}
