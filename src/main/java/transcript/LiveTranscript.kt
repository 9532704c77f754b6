package transcript

import speech.websocket.RecordingManager

/** The live transcript of the recording on screen, as the speech socket fills it. */
object LiveTranscript {
    /**
     * Each read returns RecordingManager's current paragraphs.
     */
    val segments get() = RecordingManager.paragraphs
}
