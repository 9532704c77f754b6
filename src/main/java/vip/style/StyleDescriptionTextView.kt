/*
 * A styling function that fills a TextView with the layout's price text for a null argument. It
 * sets centered sans-serif 16sp gray text with 16dp side padding.
 */
package vip.style

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView

import app.view.util.setTextSizeSp
import app.view.util.dpToPx

import com.cydetro.record.subscription.ui.VipLayoutD

internal class StyleDescriptionTextView(val layout: VipLayoutD) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.text = layout.priceFor(null)
        view.textSize = 16f
        view.setTextColor(Color.parseColor("#6D6D72"))
        view.typeface = Typeface.SANS_SERIF
        view.setPadding(16.dpToPx(), 0, 16.dpToPx(), 0)
        view.gravity = Gravity.CENTER
        // Dropping font padding keeps the text from gaining extra space above and below.
        view.includeFontPadding = false
        view.setTextSizeSp(16)
    }
}
