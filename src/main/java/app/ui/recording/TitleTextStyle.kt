/*
 * Styles a bold sans-serif title kept on one line, ellipsized at the end and start-aligned, with a
 * size that depends on audio mode.
 */
package app.ui.recording

import android.view.Gravity
import android.graphics.Typeface
import android.text.TextUtils
import android.widget.TextView
import app.transcribe.ui.UiUtils
import app.view.util.ViewUtils

class TitleTextStyle : (TextView) -> Unit {

    protected fun style(textView: TextView) {
        val color = ViewUtils.getColor(textView, 2131100472)
        textView.setTextColor(color)

        // Audio mode shrinks the title from 20sp to 16sp, and the mode is read fresh on each call.
        val textSize = if (UiUtils.isAudioMode) 16f else 20f
        textView.textSize = textSize

        val typeface = Typeface.create("sans-serif", Typeface.BOLD)
        textView.typeface = typeface

        textView.setSingleLine(true)
        // Together with ellipsize this keeps long titles on one line.
        textView.gravity = Gravity.START
        textView.ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * invoke only forwards to style, so every setting lives there.
     */
    override fun invoke(p1: TextView) = style(p1)

    companion object {
        val instance: TitleTextStyle = TitleTextStyle()
    }
}
