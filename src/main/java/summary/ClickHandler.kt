/*
 * Click callback: if layout.isVip is true it calls summarize on the layout's viewModel with the
 * text view's context, otherwise UiUtils.openVipPage with Destination.Summary.
 */
package summary

import android.view.View
import android.widget.TextView
import app.transcribe.ui.UiUtils
import com.cydetro.record.play.summary.SummaryLayout
import app.subs.Destination
import audio.play.ui.summarize

class ClickHandler(
    private val layout: SummaryLayout,
    private val textView: TextView
) : (View) -> Unit {

    override fun invoke(view: View) {
        // Read on each click, not when the handler is built.
        if (layout.isVip) {
            layout.viewModel.summarize(textView.context)
        } else {
            UiUtils.openVipPage(textView.context, Destination.Summary)
        }
    }
}
