package app.gps

import i8.l_2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Registers the thread pool provider once, when this object is first accessed.
 */
object GpsTopicsManager {
    val initialized = AtomicBoolean(false)

    init {
        l_2.b(
            CachedThreadPoolProvider.INSTANCE
        )
    }
}
