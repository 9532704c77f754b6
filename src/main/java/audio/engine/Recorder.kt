package audio.engine

import app.transcribe.AudioRecorder
import app.transcribe.RecordState

/** The recorder as the language pages see it. */
object Recorder {
    /**
     * Null while no recorder exists; callers must handle that.
     */
    val session: RecordState? get() = AudioRecorder.recorder
}

/** The recording is finished once its file is closed (and before any was started). */
val RecordState.isFinished: Boolean get() = AudioRecorder.outputStream == null
