/*
 * Accepts any view except the dialog's progress bar; it returns false only for that one view.
 */
package audio.play.ui

import android.view.View
import com.cydetro.record.play.SummaryProgressDialog

class ProgressViewFilter(
    private val dialog: SummaryProgressDialog
) : Function1<View, Boolean> {
    override fun invoke(view: View): Boolean {
        return view != dialog.progressBar
    }
}
