/*
 * Styles a caption TextView with a 10dp top margin, 12sp coloured text and an icon placed before
 * the text and vertically centred against it.
 */
package app.ui.recording

import android.view.Gravity
import android.widget.TextView
import app.view.util.DimenUtils
import app.view.util.ViewUtils

class DrawableTextStyle : Function1<TextView, Unit> {
    override fun invoke(view: TextView) {
        ViewUtils.setMargins(
            view = view,
            top = DimenUtils.dp(10)
        )
        val textColor = ViewUtils.getColor(view, 2131100475)
        view.setTextColor(textColor)
        view.textSize = 12f
        // Centred vertically, which lines text up with the start drawable.
        view.gravity = Gravity.CENTER_VERTICAL
        // Relative start placement puts the icon on the left in left-to-right layouts and on the
        // right in right-to-left ones, and the zeros leave the other three slots empty.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(2131231018, 0, 0, 0)
        val compoundPadding = DimenUtils.dp(4)
        view.compoundDrawablePadding = compoundPadding
    }

    companion object {
        val instance: DrawableTextStyle = DrawableTextStyle()
    }
}
