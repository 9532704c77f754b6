package billing

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/** A failed token upload is only logged; "payment_state" stays 2, so the next start retries. */
class UploadErrorHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Logging only; the exception is not rethrown.
        Log.w("PurchaseUpload", "upload failed", exception)
    }
}
