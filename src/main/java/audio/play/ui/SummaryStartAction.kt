/*
 * Calls requestSummary on the dialog's view model with true and a DialogDismissAction, which runs
 * the dialog's onClose.
 */
package audio.play.ui

import com.cydetro.record.play.SummaryProgressDialog

class SummaryStartAction(
    private val dialog: SummaryProgressDialog
) : Function0<Unit> {
    override fun invoke() {
        SummaryProgressDialog.getViewModel(dialog).requestSummary(true, DialogDismissAction(dialog))
    }
}
