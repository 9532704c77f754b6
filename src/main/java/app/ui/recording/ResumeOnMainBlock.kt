package app.ui.recording

import com.cydetro.record.audio.view.RecordingLayout
import kotlinx.coroutines.CoroutineScope
import speech.websocket.RecordingManager

/** After the server clock was synced: uses up one retry and opens the speech session again. */
class ResumeOnMainBlock(private val layout: RecordingLayout, @Suppress("UNUSED_PARAMETER") continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The count goes down before startAsr, so a start that throws still uses up the retry.
        layout.retryCount--
        RecordingManager.startAsr()
    }
}
