/*
 * The counterpart of StyleOptionTextView: it shows layout.noteFor(null), passes true to
 * VipLayoutA.styleOption, and on click calls setSelectedOption(false) through
 * ToggleLayoutOffClick. Margins, padding and colors are the same.
 */
package vip.style

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

import app.view.util.dpToPx
import app.view.util.setOnClickAction
import app.view.util.setMargins

import com.cydetro.record.subscription.ui.VipLayoutA

internal class StyleOptionTextViewAlt(val layout: VipLayoutA) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.setMargins(start = layout.rowIndex, top = 14.dpToPx(), end = layout.rowIndex)
        view.text = layout.noteFor(null)
        view.setPadding(18.dpToPx(), 0, 28.dpToPx(), 0)
        view.textSize = 13f
        view.setTextColor(Color.WHITE)
        view.gravity = Gravity.CENTER_VERTICAL
        VipLayoutA.styleOption(view, true)
        view.setOnClickAction(ToggleLayoutOffClick(layout))
    }

}
