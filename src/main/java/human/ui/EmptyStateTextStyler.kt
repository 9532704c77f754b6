/*
 * Styles a TextView as a centred placeholder: large bold default text in the primary colour, with
 * an icon drawn above it and a top margin.
 */
package human.ui

import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView

import com.cydetro.record.R

import app.view.util.DimenUtils
import app.view.util.ViewUtils

object EmptyStateTextStyler : (TextView) -> Unit {

    override fun invoke(textView: TextView) {
        ViewUtils.setMargins(
            textView,
            top = DimenUtils.dp(28)
        )
        textView.setText(R.string.distinguish_default)
        textView.setTextColor(
            ViewUtils.getColor(
                textView,
                R.color.textPrimary
            )
        )
        textView.setTextSize(24f)
        textView.setTypeface(Typeface.create("sans-serif", Typeface.BOLD))
        // The arguments are left, top, right and bottom drawable ids, and 0 means no drawable, so
        // only the top slot gets the icon.
        textView.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.ic_diarization_light,
            0,
            0
        )
        // This padding sets the gap between the icon and the text below it.
        textView.setCompoundDrawablePadding(DimenUtils.dp(16))
        textView.setGravity(Gravity.CENTER)
    }
}
