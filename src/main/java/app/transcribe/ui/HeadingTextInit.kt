/*
 * Styles a TextView as a centered bold heading showing a fixed string, in 20sp text at 50% white.
 */
package app.transcribe.ui

import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.DimenUtils
import app.view.util.ViewUtils

object HeadingTextInit : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        ViewUtils.setMargins(it, DimenUtils.dp(24), DimenUtils.dp(40), DimenUtils.dp(24))
        it.setText(R.string.pro)
        it.gravity = Gravity.CENTER_HORIZONTAL
        it.textSize = 20f
        it.setTextColor(ViewUtils.getColor(it, R.color.white50))
        // Passing the current typeface keeps its family and adds only the bold style.
        it.setTypeface(it.typeface, Typeface.BOLD)
    }
}
