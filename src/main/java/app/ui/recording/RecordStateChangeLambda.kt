/*
 * Handles speech session states for the recording layout and ignores null and every state other
 * than CAPTURING and STOPPED. Each STOPPED event that arrives with retries left stops the session
 * and uses up one retry. Once retryCount is zero, both states mark recording as inactive.
 */
package app.ui.recording

import app.home.ServerTimeSync
import app.transcribe.ui.UiUtils
import com.cydetro.record.audio.view.RecordingLayout
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import playback.PlaybackPreferences
import androidx.lifecycle.lifecycleScope
import speech.websocket.RecordingManager
import speech.websocket.RecordingState
import tasks.ViewTask

/**
 * Reacts to speech session state changes of the recording page, retrying
 * while [RecordingLayout.retryCount] is positive.
 */
class RecordStateChangeLambda(
    private val layout: RecordingLayout
) : (RecordingState?) -> Unit {

    override fun invoke(state: RecordingState?) {
        when (state) {
            RecordingState.CAPTURING -> {
                if (layout.retryCount > 0) {
                    // With retries left, server time is synced on IO, and ResumeOnMainBlock then
                    // continues on the main thread. Failures go to RecordingErrorHandler. The job
                    // runs in the layout's lifecycle scope, so it ends with that lifecycle.
                    layout.lifecycleScope.launch(
                        Dispatchers.IO + RecordingErrorHandler(CoroutineExceptionHandler.Key)
                    ) {
                        ServerTimeSync.syncServerTime()
                        withContext(Dispatchers.Main, ResumeOnMainBlock(layout, null))
                    }
                } else {
                    layout.post(ViewTask(layout, 17))
                    UiUtils.setIfChanged(PlaybackPreferences.isRecording, false)
                }
            }

            RecordingState.STOPPED -> {
                // Example: with retryCount 2, two STOPPED events each stop the session and count
                // down to 0, and a third only clears isRecording.
                if (layout.retryCount > 0) {
                    RecordingManager.stopSession()
                    layout.retryCount--
                } else {
                    // No retries left: mark recording as inactive
                    UiUtils.setIfChanged(PlaybackPreferences.isRecording, false)
                }
            }

            else -> {}
        }
    }

}
