package app.io

import android.content.Context
import concurrent.LazyResult
import java.io.FileOutputStream
import java.util.concurrent.Callable

/**
 * Runs one of two background jobs chosen by [kind].
 */
class CallableTask(
    private val owner: Any,
    private val kind: Int,
    private val payload: Any
) : Callable<Any?> {
    /**
     * Kind 0 expects a ConfigCache owner and JsonValue payload; any other kind expects a
     * LazyResult owner and Callable payload, and a mismatch throws ClassCastException.
     */
    override fun call(): Any? {
        when (kind) {
            0 -> {
                // Writes the JSON value into the store's file
                val config = owner as ConfigCache
                val json = payload as JsonValue
                val store = config.store
                // Locking on the store serialises writers, so two saves cannot interleave bytes in
                // the same file.
                synchronized(store) {
                    // MODE_PRIVATE truncates the file, so each write replaces the whole previous
                    // contents.
                    val fos: FileOutputStream = store.context.openFileOutput(store.fileName, Context.MODE_PRIVATE)
                    try {
                        fos.write(json.value.toString().toByteArray(charset("UTF-8")))
                    } finally {
                        fos.close()
                    }
                }
                return null
            }
            else -> {
                // Runs the task into the result holder, then releases its latch
                val result = owner as LazyResult<Any?>
                val task = payload as Callable<*>
                try {
                    result.value = task.call()
                } finally {
                    result.latch?.countDown()
                }
                return null
            }
        }
    }
}
