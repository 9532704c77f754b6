/*
 * Handles the translation socket. It reports connect, failure and close events with the start
 * time, answers the server's connection announcement with a signed AUTH request, and writes
 * incoming translations into the cached recognition result. Each TRANSLATE reply is matched to a
 * paragraph through its sequenceId, which is read as the paragraph index. That index is then
 * posted through RecordingManager.resultEvents so observers can refresh the paragraph.
 */
package speech.websocket

import app.home.BaseApplication
import app.home.ServerTimeSync
import app.network.FailedStatus
import app.network.SucceedStatus
import com.google.gson.Gson
import coroutines.CoroutineLauncher
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.security.MessageDigest
import org.json.JSONObject

internal class TransWebSocketListener(private val startTime: Long) : WebSocketListener() {
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        CoroutineLauncher.reportEvent(
            "ws_translate_close",
            startTime,
            SucceedStatus.INSTANCE,
            extras = mapOf("code" to code.toString())
        )
    }

    /**
     * Any failure, whether during connect or later, is reported as a failed event under the
     * connect name.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: okhttp3.Response?) {
        CoroutineLauncher.reportEvent(
            "ws_translate_connect",
            startTime,
            FailedStatus.INSTANCE,
            extras = mapOf("message" to t.toString())
        )
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        val json = JSONObject(text)

        val messageAction = json.optString("messageAction")
        if (messageAction == "CONN_ESTABLISHED") {
            CoroutineLauncher.reportEvent("ws_translate_connect", startTime, SucceedStatus.INSTANCE)

            val data = json.optJSONObject("data")
            // Returns without authenticating if the message carries no data object.
            val salt = data?.optString("salt") ?: return
            val keyId = BaseApplication.configCode
            val currentTimeMillis = System.currentTimeMillis()
            val timestamp = currentTimeMillis.toString()
            val translateKey = BaseApplication.translateKey

            // 拼接原始字符串
            val rawString = timestamp + keyId + salt + translateKey

            // 进行 SHA-256 哈希
            val bytes = rawString.toByteArray()
            val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
            // Formats each digest byte as two lowercase hex digits, giving a 64-character string.
            val sha256Hex = digest.fold("") { str, it -> str + "%02x".format(it) }

            // Sent as a text frame (opcode 1)
            webSocket.send(
                (
                    Gson().toJson(
                        TransRequest(
                            data = TransAuth(
                                keyId = keyId,
                                salt = salt,
                                sign = sha256Hex,
                                timestamp = currentTimeMillis
                            ),
                            action = "AUTH",
                            sequenceId = "0"
                        )
                    )
                )
            )

        } else if (messageAction == "TRANSLATE") {
            val sequenceId = json.optString("sequenceId")
            // sequenceId is parsed as the paragraph index; a non-numeric value throws
            // NumberFormatException.
            val index = sequenceId.toInt()
            val data = json.optJSONObject("data")
            val translate = data?.optJSONObject("translate")
            // Returns if data, translate or tran is missing.
            val targetText = translate?.optString("tran") ?: return

            // Translations apply only to the result currently cached in ServerTimeSync. Indexes
            // outside its paragraph list are ignored; for example, index 3 with 3 paragraphs is
            // dropped.
            val result = ServerTimeSync.cachedResult ?: return
            val paragraphs = result.paragraphs ?: return
            val max = paragraphs.size
            if (index !in 0..<max) return

            // Null paragraph entries are skipped, so no event is posted for them.
            paragraphs[index]?.apply {
                this.translate = targetText
                RecordingManager.resultEvents.postValue(index)
            }
        }
    }
}
