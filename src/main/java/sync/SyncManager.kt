package sync

import java.util.concurrent.atomic.AtomicInteger

/** Tracks the transcript syncs that are running. */
object SyncManager {
    private val running = AtomicInteger()

    fun isSyncing(): Boolean = running.get() > 0

    /** Runs [block] as a sync. */
    suspend fun <T> syncing(block: suspend () -> T): T {
        running.incrementAndGet()
        try {
            return block()
        } finally {
            // This runs in finally, so a block that throws or is cancelled still lowers the count.
            running.decrementAndGet()
        }
    }
}
