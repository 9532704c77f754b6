/*
 * Styles a text view as a small current-plan label with fixed margins, the default text colour and
 * 9 sp medium sans-serif text.
 */
package app.vip.ui

import android.graphics.Typeface
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.DimenUtils
import app.view.util.ViewUtils

object DurationTextBinder : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        ViewUtils.setMargins(view, DimenUtils.dp(16), DimenUtils.dp(2), bottom = DimenUtils.dp(9))
        view.setText(R.string.current_plan)
        view.setTextColor(ViewUtils.getColor(view, R.color.text_default))
        view.setTextSize(9.0f)
        view.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL))
        // An alpha of 0.4 fades the whole label to 40 percent opacity.
        view.setAlpha(0.4f)
    }
}
