/*
 * Drives the summary progress dialog from each SummarizeProcess update. SUCCESS animates the bar
 * to 100 over 500 ms with SummaryStartAction. GENERATING moves it part of the way with
 * SummaryFailureAction. Any other status closes the dialog.
 */
package audio.play.ui

import com.cydetro.record.play.SummaryProgressDialog
import kotlin.random.Random
import summary.SummarizeProcess

class SummaryStatusHandler(
    private val dialog: SummaryProgressDialog
) : Function1<SummarizeProcess?, Unit> {
    override fun invoke(process: SummarizeProcess?) {
        // A null update is ignored and leaves the dialog as it is.
        if (process == null) return
        val status = process.processStatus
        val isSuccess = status == "SUCCESS"
        if (isSuccess) {
            SummaryProgressDialog.animateProgress(dialog, 100, 500L, SummaryStartAction(dialog))
        } else if (status == "GENERATING") {
            // Move a third of the remaining way towards 100 while the summary is generated
            val currentProgress = dialog.progressBar.getProgress()
            // Uses integer division: 40 goes to 60, 97 goes to 98, and 98 or 99 stay where they
            // are, so the bar gets close to 100 but never reaches it here.
            val reducedProgress = currentProgress + ((100 - currentProgress) / 3)
            // The clock seeds a new Random, so each step lasts from 3000 to 4999 ms.
            val currentTimeMillis = System.currentTimeMillis()
            SummaryProgressDialog.animateProgress(
                dialog,
                reducedProgress,
                Random(currentTimeMillis).nextLong(3000L, 5000L),
                SummaryFailureAction(dialog)
            )
        } else {
            // Every status other than SUCCESS and GENERATING ends here, and a null status does
            // too.
            dialog.onClose.invoke()
        }
    }
}
