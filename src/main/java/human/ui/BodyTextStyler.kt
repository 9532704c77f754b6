/*
 * Styles a TextView as the order description line: bold, dark orange, 14sp, with a small margin.
 */
package human.ui

import android.graphics.Typeface
import android.widget.TextView

import com.cydetro.record.R

import app.view.util.DimenUtils
import app.view.util.ViewUtils

object BodyTextStyler : (TextView) -> Unit {

    override fun invoke(textView: TextView) {
        // Only one margin value is passed here, so ViewUtils.setMargins decides which sides it
        // covers.
        ViewUtils.setMargins(
            textView,
            DimenUtils.dp(4)
        )
        textView.setText(R.string.human_transcribe_description_order_text)
        textView.setTextColor(ViewUtils.getColor(textView, R.color.brandOrangeTextDark))
        textView.setTextSize(14f)
        textView.setTypeface(Typeface.create("sans-serif", Typeface.BOLD))
    }
}
