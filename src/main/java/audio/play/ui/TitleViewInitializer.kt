/*
 * Sets up the header title. It shows the audio's language value as text, with 22sp text, a 700
 * font weight, a trailing icon and the shared common style. A tap opens a rename dialog for the
 * header's audio and view model. A NameTextSink then writes the new name back into this same
 * TextView.
 */
package audio.play.ui

import android.content.Context
import android.widget.TextView
import com.cydetro.record.play.AudioPlayHeaderLayout
import app.transcribe.ui.UiUtils
import app.view.util.applyCommonStyle
import app.view.util.dp
import app.view.util.getColor
import app.view.util.setClickAction
import app.view.util.setFontWeight
import app.view.util.setMargins

class TitleViewInitializer(val layout: AudioPlayHeaderLayout, val context: Context) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        /*===========================================
     * Title TextView
     *==========================================*/
        view.apply {
            setMargins(
                start = 16.dp,
                end = 16.dp
            )

            // Falls back to an empty string, so a header with no audio shows a blank title.
            text = this@TitleViewInitializer.layout.audio?.language ?: ""
            textSize = 22f
            setTextColor(getColor(2131100472))
            setFontWeight(700)

            // Only the end slot gets a drawable. Because it is set as relative, it moves to the
            // left side in right-to-left layouts.
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, 2131231022, 0
            )

            compoundDrawablePadding = 8.dp

            applyCommonStyle()

            /** Click listener for renaming the audio title */
            setClickAction {
                UiUtils.showRenameDialog(
                    this@TitleViewInitializer.context,
                    this@TitleViewInitializer.layout.audio,
                    this@TitleViewInitializer.layout.viewModel,
                    NameTextSink(this)

                )
            }
        }
    }
}
