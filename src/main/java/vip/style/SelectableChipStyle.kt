/*
 * Styles a chip as centred white 13sp text over a state-list background whose border colour
 * changes when the view is selected; both states share an 8.toPxFloat() corner radius and a
 * 1.5.toPx() stroke.
 */
package vip.style

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.toPx
import app.view.util.toPxFloat
import app.view.util.ViewUtils

/**
 * Selectable chip style with border and text size.
 */
object SelectableChipStyle : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.textSize = 13f
        view.setTextColor(Color.WHITE)
        view.gravity = Gravity.CENTER

        val defaultDrawable = GradientDrawable().apply {
            cornerRadius = 8.toPxFloat()
            setStroke(1.5.toPx(), Color.parseColor("#3D3D40"))
        }

        val selectedDrawable = GradientDrawable().apply {
            cornerRadius = 8.toPxFloat()
            setStroke(1.5.toPx(), ViewUtils.colorOf(view, R.color.translucent_white_16))
        }

        // StateListDrawable uses the first entry that matches, so the selected state must be added
        // before the empty set, which matches every state.
        val stateList = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
            addState(intArrayOf(), defaultDrawable)
        }

        view.background = stateList
    }
}
