/*
 * A styling function for a 12sp gray cancel_anytime_easy hint with an 18dp top margin, vertically
 * centered and without font padding.
 */
package vip.style

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

import app.view.util.dpToPx
import app.view.util.setMargins

import com.cydetro.record.R

internal class StyleHintTextView: (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.setMargins(top = 18.dpToPx())
        view.setText(R.string.cancel_anytime_easy)
        view.setTextColor(Color.parseColor("#6D6D72"))
        view.textSize = 12f
        view.gravity = Gravity.CENTER_VERTICAL
        view.includeFontPadding = false
        // This takes effect only if a compound drawable is set on the view elsewhere.
        view.compoundDrawablePadding = 8.dpToPx()
    }

    companion object {
        val instance = StyleHintTextView()
    }
}
