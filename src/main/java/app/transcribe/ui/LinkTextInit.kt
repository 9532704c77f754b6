/*
 * Styles a TextView to show link text that the layout builds for a fixed web address, at 16sp in
 * 90% white.
 */
package app.transcribe.ui

import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.cydetro.record.R
import com.cydetro.record.utils.AudioDurationLimitedLayout
import app.view.util.DimenUtils
import app.view.util.ViewUtils

class LinkTextInit(val layout: AudioDurationLimitedLayout) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        ViewUtils.setMargins(it, DimenUtils.dp(24), DimenUtils.dp(12), DimenUtils.dp(24))
        it.text = layout.buildLinkText("https://clideo.com/cut-audio")
        it.textSize = 16f
        it.setTextColor(ViewUtils.getColor(it, R.color.white90))
        // LinkMovementMethod makes ClickableSpans in the text respond to taps. Without it, they
        // render but do nothing.
        it.movementMethod = LinkMovementMethod.getInstance()
    }
}
