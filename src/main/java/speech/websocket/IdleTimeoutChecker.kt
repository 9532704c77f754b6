/*
 * Runs on the listener's heartbeatExecutor to detect a silent recognition socket. When more than
 * 100050 ms have passed since lastMessageTs, it passes the socket to the handler's attachSocket
 * and posts ZHIYUN_ERROR. Otherwise it schedules a fresh checker for when 100000 ms since that
 * message will have elapsed.
 */
package speech.websocket

import okhttp3.WebSocket
import java.util.concurrent.TimeUnit

class IdleTimeoutChecker(
    val session: RecognitionWebSocketListener,
    val webSocket: WebSocket,
) : Runnable {
    override fun run() {
        val _timestamp = System.currentTimeMillis()
        val _timeout = session.lastMessageTs
        // No message for too long: give up on the socket, otherwise check again when it would expire
        if (_timestamp - _timeout > 100050L) {
            val handler = session.callback as? RecognitionHandler
            if (handler != null) {
                handler.attachSocket(webSocket)
                RecordingManager.state.postValue(RecordingState.ZHIYUN_ERROR)
            }
        } else {
            val _current = System.currentTimeMillis()
            // E.g. if the last message arrived 30000 ms ago, the next check runs in 70000 ms.
            session.heartbeatExecutor?.schedule(
                IdleTimeoutChecker(session, webSocket),
                _timeout + 100000L - _current,
                TimeUnit.MILLISECONDS,
            )
        }
    }
}
