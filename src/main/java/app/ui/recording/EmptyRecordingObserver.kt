/*
 * Turns on the empty-state view when the observed audio item is null, while a non-null item leaves
 * showEmpty as it was.
 */
package app.ui.recording

import audio.store.AudioItem
import com.cydetro.record.audio.view.RecordingEmptyLayout

class EmptyRecordingObserver(private val emptyLayout: RecordingEmptyLayout) : (AudioItem?) -> Unit {
    override fun invoke(audioItem: AudioItem?) {
        if (audioItem == null) {
            emptyLayout.showEmpty = true
        }
    }
}
