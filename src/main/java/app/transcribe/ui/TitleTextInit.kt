/*
 * Styles a TextView as a title showing a fixed string, in 18sp text at 90% white with 24, 32 and
 * 24 dp margins.
 */
package app.transcribe.ui

import android.widget.TextView
import com.cydetro.record.R
import app.view.util.DimenUtils
import app.view.util.ViewUtils

object TitleTextInit : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        ViewUtils.setMargins(it, DimenUtils.dp(24), DimenUtils.dp(32), DimenUtils.dp(24))
        it.setText(R.string.full_editor_title)
        it.textSize = 18f
        it.setTextColor(ViewUtils.getColor(it, R.color.white90))
    }
}
