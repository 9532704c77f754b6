package app.transcribe.ui

import android.content.res.ColorStateList
import android.view.View
import android.widget.ProgressBar
import com.cydetro.record.R
import app.view.util.ViewUtils

/**
 * Tints the progress bar and hides it initially.
 */
val ProgressBarStyle: (ProgressBar) -> Unit = { bar ->
    bar.setIndeterminateTintList(
        ColorStateList.valueOf(ViewUtils.color(bar, R.color.app_main_text_color))
    )
    bar.visibility = View.GONE
}
