package speech.websocket

import app.home.ServerTimeSync
import audio.store.AudioItem
import okhttp3.WebSocket
import okio.ByteString.Companion.encodeUtf8
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

typealias RecognitionCallback = SocketSession
typealias RecognitionHandler = SocketSession
typealias AsrWebSocketListener = RecognitionWebSocketListener
typealias AudioFrameSender = BinaryMessageSender

/**
 * One speech-recognition socket session: the recording it writes into (the one on screen when it
 * opened), the offset of its timestamps in the recording, and the send-side timeout.
 */
class SocketSession {
    /**
     * Taken when the session is created, so a later change of recording does not move this
     * session.
     */
    var item: AudioItem? = ServerTimeSync.cachedResult
    var startOffset = 0
    @Volatile var isStopped = false
    @Volatile var lastSendTime = 0L
    var heartbeatExecutor: ScheduledThreadPoolExecutor? = null
    val executor get() = heartbeatExecutor

    /** Starts the check that finishes the session once no audio was sent for 5 s. */
    fun startHeartbeat(requestId: String?, webSocket: WebSocket) {
        // Reset first so the timeout counts from this start.
        lastSendTime = System.currentTimeMillis()
        heartbeatExecutor = ScheduledThreadPoolExecutor(1).apply {
            // Scheduled once on a single-thread executor, 5 s from now.
            schedule(TimeoutCheckTask(this@SocketSession, webSocket), 5000, TimeUnit.MILLISECONDS)
        }
    }

    /** Ends a socket this session no longer feeds. */
    fun attachSocket(webSocket: WebSocket) = finish(webSocket)

    /** Stops sending audio and tells the server the stream has ended. */
    fun finish(webSocket: WebSocket) {
        // Volatile, so other threads see the stop right away.
        isStopped = true
        heartbeatExecutor?.shutdown()
        // The end marker is sent as a binary frame of its UTF-8 bytes, not as a text frame.
        webSocket.send("{\"end\": \"true\"}".encodeUtf8())
    }
}
