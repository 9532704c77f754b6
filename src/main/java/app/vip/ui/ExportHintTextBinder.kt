/*
 * Styles a centred, bold, orange text view that shows the background-needed hint and gives it a
 * press effect.
 */
package app.vip.ui

import android.view.Gravity
import android.graphics.Typeface
import android.widget.TextView
import com.cydetro.record.R
import com.cydetro.record.vip.ExportTxtLayout
import app.view.util.DimenUtils
import app.view.util.ViewUtils

class ExportHintTextBinder(
    private val layout: ExportTxtLayout
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.setText(R.string.background_needed)
        view.setTextSize(16.0f)
        view.setTextColor(ViewUtils.getColor(view, R.color.orange))
        view.setTypeface(Typeface.create("sans-serif", Typeface.BOLD))
        view.setGravity(Gravity.CENTER)
        DimenUtils.applyClickEffect(view)
        // A tap first runs the layout's dismiss callback and then asks ExportTxtLayout to update
        // that same layout, in that order.
        DimenUtils.onClick(view) {
            layout.dismissCallback.invoke()
            ExportTxtLayout.update(layout)
        }
    }
}
