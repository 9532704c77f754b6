/*
 * Styles the white 12sp auto-renew hint TextView, centered vertically, with font padding turned
 * off.
 */
package vip.style

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import app.view.util.dpToPx
import app.view.util.setMargins
import com.cydetro.record.R

internal object HintTextStyle: (TextView) -> Unit {
    override fun invoke(view: TextView) = view.run {
        // One 8dp value serves two purposes: the top margin, and the gap between the text and any
        // compound drawable. Changing it moves both.
        val iconPadding = dpToPx(8)
        setMargins(top = iconPadding)
        setText(R.string.subscription_auto_renew)
        val fontSize = 12f
        this.setTextSize(fontSize)
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER_VERTICAL
        includeFontPadding = false
        compoundDrawablePadding = iconPadding
    }
}
