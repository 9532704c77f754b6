/*
 * Styles the restore TextView. It has 6dp padding on every side, 12sp middle_stage_restore text in
 * a fixed hex color, and a selectable background for touch feedback.
 */
package vip.style

import android.graphics.Color
import android.widget.TextView
import app.view.util.dpToPx
import app.ui.extensions.setSelectableBackground
import com.cydetro.record.R

internal object RestoreInit: (TextView) -> Unit {
    override fun invoke(view: TextView) = view.run {
        val margin = dpToPx(6)
        setPadding(margin, margin, margin, margin)
        setText(R.string.middle_stage_restore)
        val fontSize = 12f
        this.setTextSize(fontSize)
        setTextColor(Color.parseColor("#929698"))
        setSelectableBackground()
    }
}
