package app.ui.recording

import android.view.View
import com.cydetro.record.audio.view.RecordingLayout

/**
 * Returns `true` for every view except the layout's two control views.
 */
class NotControlViewPredicate(
    private val layout: RecordingLayout
) : (View) -> Boolean {
    /**
     * Compares by identity of the two control views, so null controls never exclude anything.
     */
    override fun invoke(view: View): Boolean = view != layout.controlBar && view != layout.controlPanel
}
