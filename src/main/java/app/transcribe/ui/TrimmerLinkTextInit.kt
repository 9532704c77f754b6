/*
 * Styles a TextView to show link text that the layout builds for a second fixed web address. It
 * matches LinkTextInit except for its margins.
 */
package app.transcribe.ui

import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.cydetro.record.R
import com.cydetro.record.utils.AudioDurationLimitedLayout
import app.view.util.DimenUtils
import app.view.util.ViewUtils

class TrimmerLinkTextInit(val layout: AudioDurationLimitedLayout) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        // This passes a fourth 60dp margin argument, which LinkTextInit leaves out.
        ViewUtils.setMargins(it, DimenUtils.dp(24), DimenUtils.dp(12), DimenUtils.dp(24), DimenUtils.dp(60))
        it.text = layout.buildLinkText("https://audiotrimmer.com")
        it.textSize = 16f
        it.setTextColor(ViewUtils.getColor(it, R.color.white90))
        // LinkMovementMethod is what lets the spans in the text receive taps.
        it.movementMethod = LinkMovementMethod.getInstance()
    }
}
