/*
 * Sends audio bytes as binary WebSocket frames while the session is not stopped, and records each
 * send time for the idle-timeout check.
 */
package speech.websocket

import okhttp3.WebSocket
import okio.ByteString

class BinaryMessageSender(private val client: SocketSession, private val webSocket: WebSocket) :
    (ByteArray) -> Unit {
    override fun invoke(data: ByteArray) {
        if (!client.isStopped) {
            // Sent as a binary frame (opcode 2)
            webSocket.send(ByteString.of(*data))
            client.lastSendTime = System.currentTimeMillis()
        }
    }
}
