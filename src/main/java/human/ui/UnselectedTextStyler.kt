package human.ui

import android.widget.TextView
import app.view.util.color
import com.cydetro.record.R

/** A label of the order page (tag 0: left column margins). */
class UnselectedTextStyler(private val labelRes: Int) : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        // Tag 0 gives this view the left-column margins.
        textView.tag = 0
        textView.textSize = 16f
        textView.setTextColor(textView.color(R.color.text_secondary))
        textView.setText(labelRes)
    }
}
