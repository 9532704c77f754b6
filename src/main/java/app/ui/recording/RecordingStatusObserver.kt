package app.ui.recording

import speech.websocket.RecordingManager
import payload.JsonBodies

class RecordingStatusObserver : Function1<Boolean, Unit> {
    override fun invoke(isConnected: Boolean) {
        if (isConnected) {
            RecordingManager.onConnected()
        } else {
            // On disconnect, the socket, if one exists, is sent an end marker; a null socket skips
            // the send.
            RecordingManager.socket?.send(2, JsonBodies.json("{\"end\": \"true\"}"))
        }
    }

    companion object {
        val instance: RecordingStatusObserver = RecordingStatusObserver()
    }
}
