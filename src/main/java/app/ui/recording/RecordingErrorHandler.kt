package app.ui.recording

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Logs a failed retry of the speech session instead of crashing the app. */
class RecordingErrorHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * This only logs; nothing is retried here and retryCount is not touched.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("RecordingLayout", "speech session retry failed", exception)
    }
}
