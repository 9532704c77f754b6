package save

import android.util.Log
import audio.store.AudioItem
import com.cydetro.record.audio.viewmodel.MainViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import repository.saveRecord
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Stores a finished recording (repository saveRecord), then runs [listener] on the main thread. */
class SaveRecordingTask(
    private val audio: AudioItem?,
    private val durationMs: Long,
    private val viewModel: MainViewModel,
    private val listener: () -> Unit,
    @Suppress("UNUSED_PARAMETER") continuation: Any? = null,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used; saveRecord runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) = saveRecord(audio, durationMs, viewModel, listener)
}

/** Logs a failed save instead of crashing the app. */
class SaveErrorHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * The error is only logged and swallowed, so a failed save does not end the app.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("SaveRecordingTask", "saving the recording failed", exception)
    }
}
