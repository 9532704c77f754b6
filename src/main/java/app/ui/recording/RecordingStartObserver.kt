/*
 * Resets the recording view for a new session by setting mode 2 and showing one empty segment. A
 * null item also clears the amplitude samples and the recognition result.
 */
package app.ui.recording

import audio.store.AudioItem
import com.cydetro.record.audio.view.RecordingLayout
import speech.websocket.RecordingManager
import audio.store.RecordSegment

class RecordingStartObserver(private val recordingLayout: RecordingLayout) : Function1<AudioItem?, Unit> {

    override fun invoke(audioItem: AudioItem?) {
        recordingLayout.mode = 2

        val sampleList = listOf(RecordSegment.emptyItem)
        recordingLayout.adapter.submitList(sampleList)

        if (audioItem == null) {
            recordingLayout.recordView.amplitudeView.samples.clear()
            // postValue delivers on the main thread later, so observers see null only after this
            // call returns.
            RecordingManager.recognitionResult.postValue(null)
        }
    }
}
