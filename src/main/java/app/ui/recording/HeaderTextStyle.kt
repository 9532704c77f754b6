/*
 * Styles the centred header TextView with medium-weight sans-serif text and sets its string. Audio
 * mode picks a different colour resource and a 14sp size in place of 16sp.
 */
package app.ui.recording

import android.view.Gravity
import android.graphics.Typeface
import android.widget.TextView
import app.transcribe.ui.UiUtils
import app.view.util.ViewUtils

class HeaderTextStyle : (TextView) -> Unit {
    protected fun style(textView: TextView) {
        // The mode is read once here, so the colour and size always agree within one call.
        var flag = UiUtils.isAudioMode
        var textColor = if (flag) 2131100465 else 2131100472
        var colorInt = ViewUtils.getColor(textView, textColor)
        textView.setTextColor(colorInt)
        textView.textSize = if (flag) 14.0f else 16.0f
        textView.gravity = Gravity.CENTER_HORIZONTAL
        var typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        textView.typeface = typeface
        textView.setText(2131952256)
    }

    override fun invoke(view: TextView) {
        style(view)
    }

    companion object {
        val instance: HeaderTextStyle = HeaderTextStyle()
    }
}
