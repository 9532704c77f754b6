/*
 * Styles a TextView as the bold 16sp white language label. A click on it shows the select-language
 * toast and logs an analytics event.
 */
package app.ui.recording

import android.graphics.Typeface
import android.widget.TextView
import app.view.util.DimenUtils
import app.view.util.ViewUtils
import com.cydetro.record.R

internal object LanguageLabelStyle : Function1<TextView, Unit> {
    override fun invoke(label: TextView) {
        val targetLabel = label
        ViewUtils.applyPadding(targetLabel, 0, 0, 0, ViewUtils.dpToPx(13), 7)
        val view = targetLabel
        view.setTextSize(16f)
        view.setTextColor(ViewUtils.getColorCompat(view, R.color.white_100))
        view.setTypeface(Typeface.create("sans-serif", Typeface.BOLD))
        // RecordLanguageClick shows the same toast as ToastLabelClick but also logs
        // recordpage_language_click.
        DimenUtils.setOnClickAction(view, RecordLanguageClick(view))
    }
}
