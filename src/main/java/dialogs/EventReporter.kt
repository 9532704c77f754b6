package dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context

/** Shows a dialog unless its activity is finishing or gone. */
object EventReporter {
    fun showDialog(dialog: Dialog, context: Context) {
        val activity = context as? Activity
        // A context that is not an Activity always shows the dialog.
        if (activity == null || !activity.isFinishing && !activity.isDestroyed) dialog.show()
    }
}
