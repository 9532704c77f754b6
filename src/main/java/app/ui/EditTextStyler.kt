/*
 * Styles the rename input field with 16dp side margins, an 18dp top margin, 16 size medium-weight
 * text, a rounded bordered translucent background, a single centered line, a Done key and a
 * 40-character limit.
 */
package app.ui

import android.text.InputFilter
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.cydetro.record.R
import app.view.util.dp
import app.view.util.dpFloat
import app.view.util.setRoundBackground
import app.view.util.getColor
import app.view.util.setContentMargin
import app.view.util.setTextSize

class EditTextStyler : (EditText) -> Unit {
    override fun invoke(text: EditText) {
        with(text) {
            setContentMargin(start = 16.dp(), top = 18.dp(), end = 16.dp())
            // End padding is 38dp against 12dp at the start, so typed text stops well short of the
            // right edge.
            setPadding(12.dp(), 0, 38.dp(), 0)
            setTextSize(16f, R.color.text, fontWeight =  500)
            // Arguments are corner radius, border width, border color and fill color; the border
            // uses the divider color.
            setRoundBackground(6.dpFloat(), 0.5.dp(), getColor(R.color.divider), getColor(R.color.grey_transparent_2))
            isSingleLine = true
            gravity = Gravity.CENTER_VERTICAL
            imeOptions = EditorInfo.IME_ACTION_DONE
            // Assigning the array replaces any existing filters, and typed or pasted text beyond
            // 40 characters is cut off.
            filters = arrayOf(InputFilter.LengthFilter(40))
        }
    }

    companion object {
        val INSTANCE = EditTextStyler()
        /**
         * Alias that returns the same object as INSTANCE.
         */
        val instance get() = INSTANCE
    }
}
