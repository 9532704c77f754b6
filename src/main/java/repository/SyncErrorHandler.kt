package repository

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/** Exception handler of the record sync after a transcription: a failed sync is dropped. */
class SyncErrorHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Left empty, so a failed sync neither crashes the app nor is logged.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {}
}
