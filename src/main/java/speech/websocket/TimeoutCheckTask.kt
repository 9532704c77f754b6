/*
 * Closes an idle socket session once more than 5 s have passed since the last binary send;
 * otherwise the check reschedules itself for 5 s after that send.
 */
package speech.websocket

import okhttp3.WebSocket
import java.util.concurrent.TimeUnit

internal class TimeoutCheckTask(private val holder: SocketSession, private val socket: WebSocket) : Runnable {
    override fun run() {
        val lastSendTime = holder.lastSendTime
        val diff = System.currentTimeMillis() - lastSendTime
        if (diff > 5000) {
            holder.finish(socket)
        } else {
            // Check again once 5 s have passed since the last send
            val nextDelay = lastSendTime + 5000 - System.currentTimeMillis()
            holder.executor?.schedule(TimeoutCheckTask(holder, socket), nextDelay, TimeUnit.MILLISECONDS)
        }
    }
}
