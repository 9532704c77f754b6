/*
 * Click handler for the language label: it shows the select-language toast against the label and
 * logs a recordpage_language_click analytics event.
 */
package app.ui.recording

import android.view.View
import android.widget.TextView
import app.view.util.ViewUtils
import analytics.AnalyticsLogger
import com.cydetro.record.R

class RecordLanguageClick(private val label: TextView) : Function1<View, Unit> {
    override fun invoke(it: View) {
        ViewUtils.showViewToast(label, R.string.audio_select_language)
        AnalyticsLogger.logEvent("recordpage_language_click", null, null, null, 30)
    }
}
