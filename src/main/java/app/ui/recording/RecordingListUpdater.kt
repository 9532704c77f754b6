/*
 * Refreshes the recording list. It copies the segments, puts a header first that carries the
 * cached server language, submits the result to the adapter, and scrolls to the top unless the
 * user is scrolling.
 */
package app.ui.recording

import com.cydetro.record.audio.view.RecordingLayout
import audio.store.RecordSegment
import app.home.ServerTimeSync
import scroll.ScrollStateRegistry
import app.view.util.ViewUtils

class RecordingListUpdater(private val recordingLayout: RecordingLayout) : Function1<List<RecordSegment>?, Unit> {
    override fun invoke(list: List<RecordSegment>?) {
        // A null or empty list leaves the current adapter contents alone, header included.
        if (!list.isNullOrEmpty()) {
            including(list)
        }
    }

    protected fun including(segments: List<RecordSegment>) {
        val atomicRecordingList = segments.toMutableList()

        var updatedRecordSegment = RecordSegment.headerItem
        val cachedResult = ServerTimeSync.cachedResult

        updatedRecordSegment.updateText(cachedResult?.language)

        // Index 0 keeps the header first, which is why RecordingPositionUpdater shifts positions
        // by one.
        atomicRecordingList.add(0, updatedRecordSegment)

        val adapter = recordingLayout.adapter
        adapter.submitList(atomicRecordingList)

        val recyclerView = recordingLayout.recyclerView
        val scrollState = ScrollStateRegistry.states[recyclerView]

        if (scrollState == null || !scrollState.isUserScrolling) {
            ViewUtils.scrollToTop(recyclerView)
        }
    }

}
