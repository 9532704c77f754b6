package async

import kotlinx.coroutines.CoroutineExceptionHandler

/** The context key of coroutine exception handlers. */
object ErrorHandlers {
    /**
     * Look up a context's handler with coroutineContext[ErrorHandlers.key].
     */
    val key = CoroutineExceptionHandler.Key
}
