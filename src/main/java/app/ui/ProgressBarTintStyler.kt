/*
 * Tints a ProgressBar's indeterminate animation with the talent button color, wrapped in a
 * single-state ColorStateList.
 */
package app.ui

import android.content.res.ColorStateList
import android.widget.ProgressBar
import com.cydetro.record.R
import app.view.util.getColor

class ProgressBarTintStyler : Function1<ProgressBar, Unit> {
    override fun invoke(progress: ProgressBar) {
        val tintColor = progress.getColor(R.color.talent_button_color)
        // Only the indeterminate drawable is tinted, so determinate progress keeps its own color.
        progress.setIndeterminateTintList(ColorStateList.valueOf(tintColor))
    }

    companion object {
        val INSTANCE = ProgressBarTintStyler()
        val instance get() = INSTANCE
    }
}
