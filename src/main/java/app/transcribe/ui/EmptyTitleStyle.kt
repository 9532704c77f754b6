package app.transcribe.ui

import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.ViewUtils
import app.view.util.DimenUtils

/**
 * Configures the empty-state title shown when a note has no transcription.
 */
val EmptyTitleStyle: (TextView) -> Unit = { view ->
    view.setText(R.string.note_detail_no_transcription)
    view.textSize = 20f
    view.gravity = Gravity.CENTER
    val hPadding = DimenUtils.dp(40)
    val vPadding = DimenUtils.dp(15)
    view.setPadding(hPadding, vPadding, hPadding, vPadding)
    view.setTextColor(ViewUtils.color(view, R.color.app_main_text_color))
    view.typeface = Typeface.create("sans-serif", Typeface.BOLD)
}
