package helper

import android.app.Activity
import android.app.Dialog
import android.content.Context

object DialogUtils {
    /** Shows the dialog unless its activity is finishing or gone. */
    fun showDialog(dialog: Dialog, context: Context) {
        val activity = context as? Activity
        // A non-activity context is not checked, and the dialog is shown.
        if (activity != null && (activity.isFinishing || activity.isDestroyed)) return
        dialog.show()
    }
}
