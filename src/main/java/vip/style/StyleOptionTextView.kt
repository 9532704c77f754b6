/*
 * A styling function for a VipLayoutA option row: white 13sp title text, a 14dp top margin and
 * VipLayoutA.styleOption with false. A click calls setSelectedOption(true) through
 * ToggleLayoutOnClick.
 */
package vip.style

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

import app.view.util.dpToPx
import app.view.util.setOnClickAction
import app.view.util.setMargins

import com.cydetro.record.subscription.ui.VipLayoutA

internal class StyleOptionTextView(val layout: VipLayoutA) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        // rowIndex is passed straight through as the start and end margin, in the units setMargins
        // takes.
        view.setMargins(start = layout.rowIndex, top = 14.dpToPx(), end = layout.rowIndex)
        view.text = layout.titleFor(null)
        view.setPadding(18.dpToPx(), 0, 28.dpToPx(), 0)
        view.textSize = 13f
        view.setTextColor(Color.WHITE)
        view.gravity = Gravity.CENTER_VERTICAL
        VipLayoutA.styleOption(view, false)
        view.setOnClickAction(ToggleLayoutOnClick(layout))
    }
}
