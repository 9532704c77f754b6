/*
 * Styles a TextView as the screen title: the human-transcribe string at 28sp, bold, in the primary
 * text colour.
 */
package human.ui

import android.graphics.Typeface
import android.widget.TextView

import com.cydetro.record.R

import app.view.util.ViewUtils

object TitleTextStyler : Function1<TextView, Unit> {
    override fun invoke(textView: TextView) {
        textView.setText(R.string.human_transcribe_title)
        textView.setTextSize(28f)
        textView.setTextColor(ViewUtils.getColor(textView, R.color.textPrimary))
        textView.setTypeface(Typeface.create("sans-serif", Typeface.BOLD))
    }
}
