/*
 * Makes a TextView the summarize button: padding and text style, a leading magic icon, a centered
 * label on a rounded yellow background, and a ClickHandler bound to the layout.
 */
package summary

import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.R
import com.cydetro.record.play.summary.SummaryLayout
import app.view.util.dp
import app.view.util.dpF
import app.ui.extensions.onClick
import app.view.util.roundBackground
import app.view.util.centerCompoundDrawable
import app.view.util.getColorCompat
import app.view.util.getString
import app.view.util.padding
import app.view.util.setTextStyle

class SummaryStyle(private val layout: SummaryLayout) : (TextView) -> Unit {

    override fun invoke(textView: TextView) {
        textView.apply {
            padding(top = 20.dp, bottom = 12.dp)
            setTextStyle(16f, R.color.grey5, 600)
            setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_magic, 0, 0, 0)
            compoundDrawablePadding = 8.dp
            // Center the drawable once the view has a layout
            if (!isLaidOut || isLayoutRequested) {
                // Sizes may not be final yet, so the listener is registered with this view and
                // handles it after the next layout.
                addOnLayoutChangeListener(CompoundDrawableLayoutListener(this))
            } else {
                // Already laid out with no pass pending, so centering runs at once.
                centerCompoundDrawable()
            }
            setText(getString(R.string.label_summary))
            gravity = Gravity.CENTER
            roundBackground(12.dpF, color = getColorCompat(R.color.yellow))
            // Inside apply, a bare layout would resolve to the TextView's own text Layout, so the
            // outer SummaryLayout is named explicitly.
            onClick(ClickHandler(this@SummaryStyle.layout, this))
        }
    }
}
