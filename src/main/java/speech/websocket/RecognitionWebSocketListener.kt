/*
 * Handles one OkHttp recognition websocket and feeds its results into the handler's item and into
 * RecordingManager's shared state. The "started" message records the request id, routes recorder
 * frames to the current socket and starts a single-thread executor running IdleTimeoutChecker.
 * "recognition" messages append segments to the item's paragraphs; on final results they also send
 * a translation request and save the item. Failure and close callbacks shut the executors and
 * reset RecordingManager only while this socket is its currentSocket. UI state is posted only when
 * the handler's item is ServerTimeSync.cachedResult.
 */
package speech.websocket

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.internal.threadFactory
import app.home.ServerTimeSync
import app.transcribe.AudioRecorder
import com.cydetro.record.audio.dao.AudioDatabase
import com.cydetro.record.websocket.ExceptionWrapper
import com.cydetro.record.websocket.ZhiyunError
import com.cydetro.record.websocket.ZhiyunSuccess
import com.google.gson.Gson
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException
import language.LanguageCode
import language.LanguageSettings
import speech.message.ResponseMessage
import audio.store.RecordSegment

class RecognitionWebSocketListener(
    val callback: RecognitionCallback?,
    val startTime: Long,
    val taskId: String,
) : WebSocketListener() {

    /**
     * Set in onOpen, and onFailure uses it to tell a failed connect from a dropped connection.
     */
    var opened = false
    /**
     * Set on "started": an "error" before it is reported as an auth failure, and an "error" after
     * it as an interruption.
     */
    var started = false
    /**
     * Overwritten by every parsed message, and attached to the ExceptionWrapper in onFailure.
     */
    var requestId: String? = null
    /**
     * Stays 0 until the first "recognition" message. IdleTimeoutChecker measures silence from it,
     * so without a recognition message the first check after 100000 ms takes the error path.
     */
    var lastMessageTs = 0L
    var heartbeatExecutor: ScheduledThreadPoolExecutor? = null

    override fun onOpen(webSocket: WebSocket, response: Response) {
        opened = true
        EventReporter.logEvent("record_connection_success", "ws_connect", startTime, null)
        val handler = callback as? RecognitionHandler
        // A socket that is not RecordingManager.currentSocket is only passed to attachSocket.
        if (webSocket != RecordingManager.currentSocket) {
            handler?.attachSocket(webSocket)
        }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        val message = Gson().fromJson<ResponseMessage>(text, ResponseMessage::class.java)
        requestId = message.requestId

        when (message.type) {
            "started" -> {
                started = true
                EventReporter.logEvent(
                    "record_auth_success",
                    "ws_auth",
                    startTime,
                    ZhiyunSuccess(message.requestId)
                )
                val handler = callback as? RecognitionHandler
                if (handler != null) {
                    val _requestId = message.requestId
                    handler.startHeartbeat(_requestId, webSocket)
                    handler.apply {
                        // This is the recorder position when recognition starts, and
                        // message.segment later uses it as the offset for segments.
                        startOffset = AudioRecorder.recorder.lastTimestamp.toInt()
                        val item = this.item
                        item?.run {
                            if (item.sentences == null) {
                                item.sentences = ArrayList()
                            }
                            // The id is appended only when it differs from the last entry, e.g.
                            // [a, b] plus b stays [a, b], while [a, b] plus a gives [a, b, a].
                            if (_requestId != item.sentences?.lastOrNull()) {
                                item.sentences?.add(_requestId)
                            }
                        }
                    }
                    // Only the current socket moves the state to CONNECTED and becomes the target
                    // of recorder frames through an AudioFrameSender.
                    if (webSocket != RecordingManager.currentSocket) {
                        handler.attachSocket(webSocket)
                    } else {
                        RecordingManager.state.postValue(RecordingState.CONNECTED)
                        AudioRecorder.frameListener = AudioFrameSender(handler, webSocket)
                    }
                }

                // threadFactory(taskId, false) names the single worker after taskId and makes it
                // non-daemon.
                heartbeatExecutor = ScheduledThreadPoolExecutor(
                    1,
                    threadFactory(taskId, false),
                )
                // The first idle check runs after 100000 ms, and each IdleTimeoutChecker run
                // re-arms itself from lastMessageTs.
                heartbeatExecutor?.schedule(
                    IdleTimeoutChecker(this, webSocket),
                    100000L,
                    TimeUnit.MILLISECONDS,
                )
            }

            "recognition" -> {
                val handler = callback as? RecognitionHandler
                if (handler != null) {
                    if (webSocket != RecordingManager.currentSocket) {
                        handler.attachSocket(webSocket)
                    }

                    val offset = handler.startOffset
                    val segment: RecordSegment? = message.segment(offset)
                    val item = handler.item
                    if (item != null && segment != null) {
                        // Segments other than type 1 add their text, or an empty string when the
                        // text is null, to keywords, creating the list if needed.
                        if (segment.type != 1) {
                            val text = (segment.text ?: "")
                            if (item.keywords == null) item.keywords = ArrayList()
                            item.keywords?.add(text)
                        }
                        val paragraphs = item.paragraphs
                        val lastParagraph = item.paragraphs?.lastOrNull()
                        // A trailing type-1 paragraph is replaced rather than kept, e.g. [A,
                        // B(type 1)] plus C becomes [A, C]. A null paragraphs list gets nothing
                        // added.
                        if (lastParagraph != null && lastParagraph.type == 1 && paragraphs != null) {
                            val lastIndex = paragraphs.lastIndex
                            paragraphs.removeAt(lastIndex)
                        }
                        paragraphs?.add(segment)
                    }

                    if (message.isFinal) {
                        val count = item?.paragraphs?.size ?: 0
                        // This is the index of the paragraph just added, sent as the envelope's
                        // tag, e.g. 3 paragraphs give "2", and with no item it is -1.
                        val sentenceOffset = count - 1
                        val translateSocket = RecordingManager.translateSocket
                        translateSocket?.apply {
                            var from = LanguageCode.format(LanguageSettings.source.code)
                            // The translation service expects zh-CN / zh-TW
                            if (from == "zh-CHS") {
                                from = "zh-CN"
                            } else if (from == "zh-TWN") {
                                from = "zh-TW"
                            }
                            val request = TranslateRequest(
                                message.text,
                                from,
                                LanguageSettings.target?.code ?: "en",
                            )
                            val envelope = TranslateEnvelope(request, "TRANSLATE", "${sentenceOffset}")
                            val json = Gson().toJson(envelope)
                            send(json)
                        }
                        val duration = AudioRecorder.recorder.lastTimestamp
                        // A zero recorder timestamp leaves the stored duration unchanged.
                        if (duration != 0L && item != null) {
                            item.durationMillis = duration
                        }
                        AudioDatabase.instance.audioDao().update(item)
                    }

                    // Paragraphs are published only for the item that ServerTimeSync.cachedResult
                    // refers to. When both are null the comparison also holds and null is posted.
                    if (item == ServerTimeSync.cachedResult) {
                        RecordingManager.paragraphs.postValue(ServerTimeSync.cachedResult?.paragraphs)
                    }
                }

                // Runs before lastMessageTs is updated, so the reported gap is measured from the
                // previous message.
                if (message.code != "0") {
                    EventReporter.logEvent(
                        "record_connection_close",
                        "ws_close",
                        startTime,
                        ZhiyunSuccess(message.requestId, lastMessageTs, ServerTimeSync.offsetStart)
                    )
                }
                // This also moves the IdleTimeoutChecker deadline forward.
                lastMessageTs = System.currentTimeMillis()
            }

            "error" -> {
                val handler = callback as? RecognitionHandler
                val code = message.code
                // State is posted only for the cached item: code "206" maps to INVALID_TIME, and
                // any other code to ZHIYUN_ERROR.
                if (handler != null && handler.item == ServerTimeSync.cachedResult) {
                    if (code == "206") {
                        RecordingManager.state.postValue(RecordingState.INVALID_TIME)
                    } else {
                        RecordingManager.state.postValue(RecordingState.ZHIYUN_ERROR)
                    }
                }
                val error = ZhiyunError(
                    code,
                    message.requestId,
                    lastMessageTs,
                    message.closeCode,
                    ServerTimeSync.offsetStart,
                )
                if (!started) {
                    EventReporter.reportError(
                        "record_auth_failed",
                        "ws_auth",
                        startTime,
                        error
                    )
                } else {
                    EventReporter.reportError(
                        "record_connection_interrupt",
                        "ws_close",
                        startTime,
                        error
                    )
                }
            }
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        val handler = callback as? RecognitionHandler
        handler?.heartbeatExecutor?.shutdown()
        val handleFailure = {
            when (webSocket == RecordingManager.currentSocket) {
                true -> {
                    RecordingManager.currentSocket = null
                    // ConnectException gets the same SSL_ERROR state as SSLException.
                    val state = when (t) {
                        is UnknownHostException -> RecordingState.NO_NETWORK
                        is SSLException -> RecordingState.SSL_ERROR
                        is ConnectException -> RecordingState.SSL_ERROR
                        else -> RecordingState.OTHER_ERROR
                    }
                    // Also true when the callback is not a RecognitionHandler and cachedResult is
                    // null, since both sides are then null.
                    if (handler?.item == ServerTimeSync.cachedResult) {
                        RecordingManager.state.postValue(state)
                    }
                }
                else -> {}
            }
        }
        if (callback != null) handleFailure()
        if (!opened) {
            EventReporter.reportError(
                "record_connection_failure", "ws_connect", startTime, t
            )
        } else {
            // Wrapping carries requestId, lastMessageTs and the time offset into the params, and
            // logFailure still reports the inner throwable's class name.
            EventReporter.reportError(
                "record_connection_interrupt", "ws_close", startTime, ExceptionWrapper(
                t, requestId, lastMessageTs, ServerTimeSync.offsetStart,
            ))
        }
        // After shutdown this executor accepts no new schedules, so an IdleTimeoutChecker cannot
        // re-arm itself on it.
        heartbeatExecutor?.shutdown()
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        val handler = callback as? RecognitionHandler
        handler?.heartbeatExecutor?.shutdown()
        if (handler != null) {
            when (webSocket == RecordingManager.currentSocket) {
                true -> {
                    RecordingManager.currentSocket = null
                    // Whichever of onClosing or onClosed runs first clears currentSocket. The
                    // later one then sees no match, unless another socket became current
                    // meanwhile.
                    RecordingManager.state.postValue(RecordingState.NORMAL)
                }
                else -> {}
            }
        }
        // Answers the server's close with normal closure code 1000, whether or not this socket is
        // current.
        webSocket.close(1000, "receive closing from server")
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        (callback as? RecognitionHandler)?.apply {
            // Inside apply this is the handler's heartbeatExecutor, and the listener's own
            // executor is shut below.
            heartbeatExecutor?.shutdown()
            when (webSocket == RecordingManager.currentSocket) {
                true -> {
                    RecordingManager.currentSocket = null
                    RecordingManager.state.postValue(RecordingState.NORMAL)
                }
                else -> {}
            }
        }
        heartbeatExecutor?.shutdown()
    }

}
