package state

import app.home.ServerTimeSync
import java.util.concurrent.atomic.AtomicInteger

/** Process-wide recording state read by the view models. */
object RecordState {
    /** The recording in progress, if any. */
    val currentRecording get() = ServerTimeSync.cachedResult

    /** Counts transcriptions started since the last reset. */
    val transcribeCounter = AtomicInteger()
}
