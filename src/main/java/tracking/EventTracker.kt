package tracking

import app.network.ApiValue
import com.google.gson.JsonObject
import com.youdao.logstats.manager.LogStats

/** Call monitoring: one event-logger event per tracked call, named by the call's api. */
object EventTracker {
    fun track(api: String, startTime: Long, status: ApiValue, error: String? = null, params: Map<String, Any?> = emptyMap()) {
        val extra = LinkedHashMap<String, Any?>()
        // Null parameters are left out; all others are sent as their toString text.
        params.forEach { (key, value) -> if (value != null) extra[key] = value.toString() }
        // Set after the params, so status and cost override any parameter with the same name.
        extra["status"] = status.value
        // cost is the number of milliseconds from startTime until now.
        extra["cost"] = (System.currentTimeMillis() - startTime).toString()
        error?.let { extra["error"] = it }
        LogStats.onEvent(api, extra)
    }
}

/** An HTTP call seen by ApiInterceptor: its outcome and the parsed request and response. */
fun reportApiCall(
    api: String,
    endTime: Long,
    state: ApiValue,
    error: String? = null,
    requestBody: JsonObject? = null,
    responseBody: Map<String, String>? = null,
) = EventTracker.track(api, endTime, state, error, mapOf("requestBody" to requestBody, "responseBody" to responseBody))
