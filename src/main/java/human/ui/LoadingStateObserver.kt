/*
 * Shows or dismisses the layout's loading dialog as a loading flag changes.
 */
package human.ui

import android.content.Context

import com.cydetro.record.human.HumanTranscriptionLayout

import helper.DialogUtils

class LoadingStateObserver(
    private val layout: HumanTranscriptionLayout,
    private val context: Context
) : Function1<Boolean?, Unit> {

    override fun invoke(isLoading: Boolean?) {
        // A null value throws NullPointerException, so only non-null Booleans may be posted.
        val shouldShow = isLoading!!
        if (shouldShow) {
            // Turning off cancel means the user cannot dismiss the dialog while work runs.
            layout.loadingDialog.setCancelable(false)
            DialogUtils.showDialog(layout.loadingDialog, context)
        } else {
            layout.loadingDialog.dismiss()
        }
    }
}
