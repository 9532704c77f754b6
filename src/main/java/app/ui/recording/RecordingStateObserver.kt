/*
 * For any state except RECORDING, null included, it hides the empty view, stops its animation and
 * restores its text at full opacity.
 */
package app.ui.recording

import com.cydetro.record.audio.view.RecordingEmptyLayout
import speech.websocket.RecordingState

class RecordingStateObserver(private val emptyLayout: RecordingEmptyLayout) : (RecordingState?) -> Unit {

    override fun invoke(state: RecordingState?) {
        if (state != RecordingState.RECORDING) {
            emptyLayout.showEmpty = false
            // Calling end jumps the animation to its final values before the reference is dropped.
            emptyLayout.animator?.end()
            emptyLayout.animator = null
            val textView = emptyLayout.textView
            textView.alpha = 1f
            textView.setText(2131952255)
        }
    }
}
