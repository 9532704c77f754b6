package human.ui

import android.view.Gravity
import android.widget.TextView
import app.view.util.color
import com.cydetro.record.R

/** A value of the order page (tag 1: right column margins), with an optional hint. */
class SelectedTextStyler(private val hintRes: Int) : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        // Tag 1 gives this view the right-column margins.
        textView.tag = 1
        textView.textSize = 16f
        textView.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        textView.setTextColor(textView.color(R.color.text_primary))
        textView.setHintTextColor(textView.color(R.color.text_hint))
        // 0 means no hint, since 0 is never a valid resource id.
        if (hintRes != 0) textView.setHint(hintRes)
    }
}
