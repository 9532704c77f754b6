/*
 * Reports websocket connection, authentication and close events to AnalyticsLogger and
 * EventTracker. Failures enter through reportError, which hands UnknownHostException to a
 * NetworkReportTask and sends every other throwable straight to logFailure. Successful steps go
 * through logEvent. Both logging paths attach the map from buildEventParams, which takes the
 * request id, click time and the gap since the last message from the throwable when its type
 * carries them.
 */
package speech.websocket

import app.home.BaseApplication
import analytics.AnalyticsLogger
import com.cydetro.record.websocket.ExceptionWrapper
import com.cydetro.record.websocket.NoNetworkException
import com.cydetro.record.websocket.ZhiyunError
import com.cydetro.record.websocket.ZhiyunSuccess
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import tracking.EventTracker
import tracking.status.SuccessType
import tracking.status.TimeoutType
import tracking.status.UnknownType
import app.view.util.DimenUtils

object EventReporter {
    val connectTag = BaseApplication.appId
    val authTag = BaseApplication.appSecret

    fun reportError(eventId: String, api: String, startTime: Long, throwable: Throwable) {
        when (throwable) {
            is UnknownHostException -> {
                // Handed to DimenUtils.post rather than logged here, and NetworkReportTask calls
                // logFailure only if its host lookup succeeds.
                DimenUtils.post(NetworkReportTask(eventId, api, startTime, throwable))
            }
            else -> {
                logFailure(eventId, api, startTime, throwable)
            }
        }
    }

    fun buildEventParams(e: Throwable?): LinkedHashMap<String, Any?> {
        val langType = RecordingManager.langType
        // A LinkedHashMap keeps insertion order, so langType is always the first entry.
        val _map = linkedMapOf<String, Any?>("langType" to langType)
        // Branches are tested in order and the first matching type wins. A null e lands in else,
        // where Kotlin's toString gives "null".
        when (e) {
            is NoNetworkException -> {
                _map["message"] = "NoNetwork"
            }
            is ZhiyunSuccess -> {
                DimenUtils.putValue(_map, "requestId", e.requestId)
                DimenUtils.putValue(_map, "clickTs", e.clickTs?.toString())
                e.lastMessageTs?.apply {
                    // This is the age of the last received message at report time, e.g. a
                    // lastMessageTs 1500 ms ago gives "1500".
                    _map["lastMessageGap"] = (System.currentTimeMillis() - this).toString()
                }
            }
            is ZhiyunError -> {
                _map["message"] = "ZhiyunErrorCode: " + e.message
                DimenUtils.putValue(_map, "requestId", e.requestId)
                DimenUtils.putValue(_map, "closeCode", e.closeCode)
                DimenUtils.putValue(_map, "clickTs", e.clickTs?.toString())
                e.lastMessageTs?.apply {
                    _map["lastMessageGap"] = (System.currentTimeMillis() - this).toString()
                }
            }
            is ExceptionWrapper -> {
                DimenUtils.putValue(_map, "message", e.real.toString())
                DimenUtils.putValue(_map, "requestId", e.requestId)
                DimenUtils.putValue(_map, "clickTs", e.clickTs?.toString())
                e.lastMessageTs?.apply {
                    _map["lastMessageGap"] = (System.currentTimeMillis() - this).toString()
                }
            }
            else -> {
                DimenUtils.putValue(_map, "message", e.toString())
            }
        }
        return _map
    }

    fun logFailure(eventId: String, api: String, startTime: Long, throwable: Throwable) {
        val start = startTime
        val type = when (throwable) {
            is SocketTimeoutException -> TimeoutType
            else -> UnknownType
        }
        // The class name comes from the wrapped exception, but the timeout type and the params use
        // the original throwable, so a wrapped SocketTimeoutException is tracked as UnknownType.
        val e = if (throwable is ExceptionWrapper) throwable.real else throwable
        val actualE = e
        AnalyticsLogger.logEvent(
            eventId,
            "${actualE.javaClass.simpleName}#${System.currentTimeMillis() - start}",
            "${throwable.message}"
        )
        EventTracker.track(
            api,
            start,
            type,
            actualE.javaClass.simpleName,
            params = buildEventParams(throwable),
        )
    }

    fun logEvent(eventId: String, api: String, startTime: Long, throwable: Throwable?) {
        val duration = System.currentTimeMillis() - startTime
        AnalyticsLogger.logEvent(eventId, duration.toString())
        // The event is tracked as SuccessType whatever throwable is passed, and the throwable only
        // feeds the params.
        EventTracker.track(
            api,
            startTime,
            SuccessType,
            params = buildEventParams(throwable),
        )
    }
}
