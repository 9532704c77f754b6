package util

import android.content.Context
import app.transcribe.ui.UiUtils
import java.util.concurrent.atomic.AtomicInteger

/** Small helpers of the transcription view model. */
object Utils {
    /**
     * A null context counts as having no network.
     */
    fun isNetworkConnected(context: Context?): Boolean = context != null && UiUtils.isNetworkAvailable(context)

    fun setCounter(counter: AtomicInteger, value: Int) = counter.set(value)
}
