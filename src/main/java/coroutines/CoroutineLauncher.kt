package coroutines

import app.network.ApiValue
import tracking.EventTracker

/** Reports a timed call of the translation socket to the call monitoring (tracking.EventTracker). */
object CoroutineLauncher {
    fun reportEvent(api: String, startTime: Long, status: ApiValue, extras: Map<String, Any?> = emptyMap()) =
        EventTracker.track(api, startTime, status, params = extras)
}
