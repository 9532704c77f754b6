package search

import androidx.lifecycle.flowWithLifecycle
import com.cydetro.record.audio.dao.AudioDatabase
import com.cydetro.record.search.SearchLayout
import state.RecordState

/** Feeds the search page every saved record, again on each change, leaving out the one being recorded. */
suspend fun SearchLoop(layout: SearchLayout) {
    // Collects only while the page is at least STARTED; coming back restarts the flow with the
    // current list.
    AudioDatabase.instance.audioDao().observeAll().flowWithLifecycle(layout.lifecycle).collect { list ->
        layout.update(list.filterNot { it.id == RecordState.currentRecording?.id })
    }
}
