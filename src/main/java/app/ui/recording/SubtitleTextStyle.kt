/*
 * Sets a faint 12sp subtitle with its string at 30% opacity. Unlike FadedHiddenTextStyle, it
 * leaves the visibility as it was.
 */
package app.ui.recording

import android.widget.TextView
import app.view.util.ViewUtils

class SubtitleTextStyle : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.textSize = 12f
        var color = ViewUtils.getColor(view, 2131100472)
        view.setTextColor(color)
        view.setText(2131952085)
        view.alpha = 0.3f
    }

    companion object {
        val instance: SubtitleTextStyle = SubtitleTextStyle()
    }
}
