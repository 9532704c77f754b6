/*
 * Holds one shared atomic initialized flag, which starts as false.
 */
package app.gps

import java.util.concurrent.atomic.AtomicBoolean

object GpsTopicsManager {
    val initialized = AtomicBoolean(false)

    init {
        lazy(
            CachedThreadPoolProvider.INSTANCE
        )
    }
}
