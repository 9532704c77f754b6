package app.ui.recording

import com.cydetro.record.audio.view.RecordFunctionBar
import speech.websocket.RecordingManager

/**
 * Updates the translation icon and opens or closes the remote session.
 */
class EnableStateLambda(private val bar: RecordFunctionBar) : (Boolean) -> Unit {

    /**
     * True opens a new session; false closes the current one with normal closure code 1000.
     */
    override fun invoke(enable: Boolean) {
        if (enable) {
            bar.translateButton.setImageResource(2131231105)
            RecordingManager.startSession()
        } else {
            bar.translateButton.setImageResource(2131231104)
            RecordingManager.session?.close(1000, "close")
        }
    }
}
