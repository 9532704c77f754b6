package app.ui.recording

import com.cydetro.record.audio.view.RecordingLayout
import scroll.ScrollStateRegistry
import app.view.util.ViewUtils

class RecordingPositionUpdater(private val recordingLayout: RecordingLayout) : Function1<Int, Unit> {
    override fun invoke(position: Int) {
        // Offset by one for the header item at the top of the list
        recordingLayout.adapter.notifyItemRangeChanged(position + 1, 1, 0)

        val recyclerView = recordingLayout.recyclerView
        val scrollState = ScrollStateRegistry.states[recyclerView]

        if (scrollState == null || !scrollState.isUserScrolling) {
            ViewUtils.scrollToTop(recyclerView)
        }
    }
}
