/*
 * Styles a TextView as the body text of the duration-limit layout, using 18sp light text.
 */
package app.transcribe.ui

import android.content.Context
import android.widget.TextView
import com.cydetro.record.R
import com.cydetro.record.utils.AudioDurationLimitedLayout
import app.view.util.DimenUtils
import app.view.util.ViewUtils

class FormattedTextInit(val context: Context, val layout: AudioDurationLimitedLayout) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        ViewUtils.setMargins(it, DimenUtils.dp(24), DimenUtils.dp(20), DimenUtils.dp(24))
        // The layout's maxDuration is read when this runs, so it must already be set by then, or
        // the message shows a stale value.
        it.text = context.getString(R.string.full_editor_info, layout.maxDuration)
        it.textSize = 18f
        it.setTextColor(ViewUtils.getColor(it, R.color.white70))
    }
}
