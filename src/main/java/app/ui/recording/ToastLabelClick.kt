/*
 * Click handler that shows the select-language toast against the label it was built with, ignoring
 * the clicked view.
 */
package app.ui.recording

import android.view.View
import android.widget.TextView
import app.view.util.ViewUtils
import com.cydetro.record.R

internal class ToastLabelClick(private val label: TextView) : Function1<View, Unit> {
    override fun invoke(it: View) {
        ViewUtils.showViewToast(label, R.string.audio_select_language)
    }
}
