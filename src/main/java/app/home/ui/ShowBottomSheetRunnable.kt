package app.home.ui

import com.cydetro.record.home.MainActivity

/** Shows MainActivity's upsell sheet (the time-limited sheet) and counts it. */
class ShowBottomSheetRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        // The count is raised before showing, so it includes this showing.
        activity.sheetShowCount++
        activity.showTimeLimitedDialog()
    }
}
