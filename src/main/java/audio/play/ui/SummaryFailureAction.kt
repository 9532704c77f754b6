/*
 * Calls requestSummary on the dialog's view model with false and no callback.
 */
package audio.play.ui

import com.cydetro.record.play.SummaryProgressDialog

class SummaryFailureAction(
    private val dialog: SummaryProgressDialog
) : Function0<Unit> {
    override fun invoke() {
        SummaryProgressDialog.getViewModel(dialog).requestSummary(false, null)
    }
}
