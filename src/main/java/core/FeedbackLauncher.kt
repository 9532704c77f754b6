package core

import com.cydetro.common.BaseModel

/** Helpers of the summary requests and of the transcription result (package repository). */
object FeedbackLauncher {
    /** Runs a web API request; a failed request gives an answer without data. */
    suspend fun <T> runRequest(request: suspend () -> BaseModel<T>): BaseModel<T> =
        try {
            request()
        } catch (e: Exception) {
            // Cancellation is rethrown, so a cancelled caller stops instead of getting a failed
            // answer.
            if (e is kotlinx.coroutines.CancellationException) throw e
            // The failed answer has null code and data; msg holds the exception text.
            BaseModel(msg = e.toString())
        }

    /** After a transcription the other version reloads AppConfig; this AppConfig reads the free use live. */
    fun clearPending() {}
}
