/*
 * On connect it calls RecordingManager.onConnected. On disconnect it sends an end message encoded
 * as UTF-8 bytes, and skips the send when there is no socket.
 */
package app.ui.recording

import speech.websocket.RecordingManager
import okio.ByteString.Companion.encodeUtf8

class RecordingStatusObserver : Function1<Boolean, Unit> {
    override fun invoke(isConnected: Boolean) {
        if (isConnected) {
            RecordingManager.onConnected()
        } else {
            RecordingManager.socket?.send("{\"end\": \"true\"}".encodeUtf8())
        }
    }

    companion object {
        val instance: RecordingStatusObserver = RecordingStatusObserver()
    }
}
