package tasks

import android.view.View

/** A task posted to a view: lays the view out again to show its changed state. */
class ViewTask(private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        // This asks for a new layout pass, which happens later.
        view.requestLayout()
    }
}
