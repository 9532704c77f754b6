/*
 * A styling function for a small light-gray tappable hint showing switch_free_trial, with a 20dp
 * top margin and a selectable background.
 */
package vip.style

import android.graphics.Color
import android.widget.TextView

import app.view.util.dpToPx
import app.ui.extensions.setSelectableBackground
import app.view.util.setMargins

import com.cydetro.record.R

internal class StyleHintPaddedTextView: (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.setMargins(top = 20.dpToPx())
        val p = 8.dpToPx()
        // The 8dp padding on all sides enlarges the touch area around the 12sp text.
        view.setPadding(p, p, p, p)
        view.setText(R.string.switch_free_trial)
        view.textSize = 12f
        view.setTextColor(Color.parseColor("#B1B1B1"))
        view.setSelectableBackground()
    }

    companion object {
        val instance = StyleHintPaddedTextView()
    }
}
