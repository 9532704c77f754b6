/*
 * Styles the summary title view: margins, padding with more room below than above (44dp against
 * 24dp), a 16sp text_stress text style, the summary string, and a rounded background.
 */
package audio.play.ui

import android.widget.TextView
import com.cydetro.record.R
import app.view.util.DimenUtils
import app.view.util.ViewUtils

object TitleTextInit : Function1<TextView, Unit> {
    override fun invoke(textView: TextView) {
        textView.apply {
            ViewUtils.setMargins(
                this,
                DimenUtils.dp(16),
                DimenUtils.dp(10),
                DimenUtils.dp(16),
                0,
                8
            )
            setPadding(DimenUtils.dp(16), DimenUtils.dp(24), DimenUtils.dp(16), DimenUtils.dp(44))
            ViewUtils.setTextStyle(this, 16F, R.color.text_stress, 500)
            text = ViewUtils.getString(this, R.string.summary)
            // The background has a 12dp corner radius and is drawn with the text_stress_can_light
            // and text_50 colours.
            DimenUtils.setRoundedBackground(
                this,
                DimenUtils.dpFloat(12),
                1,
                ViewUtils.getColor(this, R.color.text_stress_can_light),
                ViewUtils.getColor(this, R.color.text_50),
            )
        }
    }
}
