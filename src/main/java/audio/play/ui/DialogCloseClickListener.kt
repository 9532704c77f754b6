/*
 * Handles a click on the close button. It ignores the clicked view and just runs the dialog's
 * onClose callback.
 */
package audio.play.ui

import android.view.View
import com.cydetro.record.play.SummaryProgressDialog

class DialogCloseClickListener(
  private val dialog: SummaryProgressDialog
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        dialog.onClose.invoke()
    }
}
