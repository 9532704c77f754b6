/*
 * Applies list settings to the RecyclerView: a 51dp top margin, 24dp bottom padding and the
 * layout's record adapter.
 */
package app.ui.recording

import androidx.recyclerview.widget.RecyclerView
import com.cydetro.record.audio.view.RecordingLayout
import app.view.util.DimenUtils
import app.view.util.ViewUtils

/**
 * Configures the recording list: margins, padding, adapter and scrolling.
 */
class RecyclerSetupLambda(private val layout: RecordingLayout) : (RecyclerView) -> Unit {
    override fun invoke(recycler: RecyclerView) {
        with(recycler) {
            ViewUtils.setMargins(this, top = DimenUtils.dp(51))
            setPadding(0, 0, 0, DimenUtils.dp(24))
            adapter = layout.recordAdapter
            // With clipping off, items scroll into the bottom padding and are not cut at its edge.
            clipToPadding = false
            overScrollMode = 2
            androidx.core.view.ViewCompat.setScrollIndicators(this, 1)
        }
    }
}
