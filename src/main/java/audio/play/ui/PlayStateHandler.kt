/*
 * Reacts to summary progress. While generating, it asks the controller to observe the summary; on
 * success it hides the summary button; on failure it shows a toast. Null is ignored.
 */
package audio.play.ui

import android.view.View
import com.cydetro.record.R
import com.cydetro.record.play.AudioPlayLayout
import summary.SummarizeProcess
import app.view.util.showToast

class PlayStateHandler(
    val layout: AudioPlayLayout,
) : (SummarizeProcess?) -> Unit {

    override fun invoke(data: SummarizeProcess?) {
        if (data != null) {
            // The flags are checked in order, so a process marked both generating and failed is
            // treated as generating.
            if (data.isGenerating) {
                AudioPlayLayout.getController(layout).observeSummarize(true, null)
            } else if (data.isSuccess) {
                layout.summaryButton.visibility = View.GONE
            } else if (data.isFailure) {
                layout.showToast(R.string.generate_summary_failed)
            }
        }
    }
}
