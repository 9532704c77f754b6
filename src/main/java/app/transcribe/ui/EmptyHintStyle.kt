package app.transcribe.ui

import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.ViewUtils
import app.view.util.DimenUtils

/**
 * Configures the empty-state hint text.
 */
val EmptyHintStyle: (TextView) -> Unit = { view ->
    view.setText(R.string.note_detail_empty_hint)
    view.textSize = 20f
    view.gravity = Gravity.CENTER
    val dp8 = DimenUtils.dp(8)
    val dp16 = DimenUtils.dp(16)
    val dp28 = DimenUtils.dp(28)
    view.setPadding(dp8, dp28, dp8, dp16)
    view.setTextColor(ViewUtils.color(view, R.color.app_secondary_text_color_white))
    view.typeface = Typeface.create("sans-serif", Typeface.BOLD)
}
