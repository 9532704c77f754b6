/*
 * Runs the dialog's onClose callback; SummaryStartAction passes this action to requestSummary.
 */
package audio.play.ui

import com.cydetro.record.play.SummaryProgressDialog

class DialogDismissAction(
    private val dialog: SummaryProgressDialog
) : Function0<Unit> {
    override fun invoke() {
        dialog.onClose.invoke()
    }
}
