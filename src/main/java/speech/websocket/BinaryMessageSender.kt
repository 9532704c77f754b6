package speech.websocket

import okhttp3.WebSocket as j0_2
import okhttp3.WebSocket as g_2
import okio.ByteString as l_2

/**
 * Forwards audio chunks until the session stops. Each send refreshes the idle time that
 * TimeoutCheckTask reads.
 */
class BinaryMessageSender(private val client: SocketSession, private val webSocket: j0_2) :
    (ByteArray) -> Unit {
    override fun invoke(data: ByteArray) {
        if (!client.isStopped) {
            // Sent as a binary frame (opcode 2)
            (webSocket as g_2).send(l_2.of(*data))
            client.lastSendTime = System.currentTimeMillis()
        }
    }
}
