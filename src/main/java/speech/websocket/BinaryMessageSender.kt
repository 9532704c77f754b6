package speech.websocket

import O8.j0_2
import Z8.g_2
import a9.l_2

/**
 * Forwards audio chunks until the session stops. Each send refreshes the idle time that
 * TimeoutCheckTask reads.
 */
class BinaryMessageSender(private val client: SocketSession, private val webSocket: j0_2) :
    (ByteArray) -> Unit {
    override fun invoke(data: ByteArray) {
        if (!client.isStopped) {
            // Sent as a binary frame (opcode 2)
            (webSocket as g_2).f(2, l_2.i(*data))
            client.lastSendTime = System.currentTimeMillis()
        }
    }
}
