package util

import android.app.Activity
import android.app.Dialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/** Helpers of MainActivity's result and sheet code. */
object EventReporter {
    /** The activity's lifecycle scope. */
    fun LifecycleOwner.getScope(): CoroutineScope = lifecycleScope

    /** Shows the dialog unless its activity is finishing or gone. */
    fun Dialog.show(activity: Activity) {
        // Showing a dialog on a finishing or destroyed activity throws BadTokenException, so both
        // cases are checked.
        if (!activity.isFinishing && !activity.isDestroyed) show()
    }
}
