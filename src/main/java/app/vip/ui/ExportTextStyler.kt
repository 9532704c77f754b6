/*
 * Styles a TextView as one centered export option, with the given text resource, 16sp main text
 * color and a selectable background. A click first dismisses the layout and then runs the supplied
 * action.
 */
package app.vip.ui

import android.view.Gravity
import android.widget.TextView
import app.view.util.setOnClickAction
import app.ui.extensions.setSelectableBackground
import app.view.util.getColorCompat
import com.cydetro.record.R
import com.cydetro.record.vip.ExportLayout

class ExportTextStyler(
    val textRes: Int,
    val layout: ExportLayout,
    val onClick: () -> Unit,
) : (TextView) -> Unit {
    override fun invoke(tv: TextView) {
        tv.setText(textRes)
        tv.textSize = 16f
        tv.setTextColor(tv.getColorCompat(R.color.main_textColor))
        tv.gravity = Gravity.CENTER
        tv.setSelectableBackground()
        tv.setOnClickAction {
            layout.dismissCallback()
            onClick()
        }
    }
}
