/*
 * Styles a TextView as a 12sp regular-weight caption in white, with small margins and a smaller
 * bottom margin.
 */
package human.ui

import android.graphics.Typeface
import android.widget.TextView

import com.cydetro.record.R

import app.view.util.DimenUtils
import app.view.util.ViewUtils

object CaptionTextStyler : (TextView) -> Unit {

    override fun invoke(textView: TextView) {
        ViewUtils.setMargins(
            textView,
            DimenUtils.dp(4),
            DimenUtils.dp(4),
            bottom = DimenUtils.dp(2)
        )
        textView.setText(R.string.cn_order_text)
        // -1 is the ARGB int 0xFFFFFFFF, so the text is fully opaque white.
        textView.setTextColor(-1)
        textView.setTextSize(12f)
        textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL))
    }
}
