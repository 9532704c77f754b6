package speech.websocket

import com.google.gson.annotations.SerializedName as b_2

/**
 * This is the envelope for outgoing socket messages. The auth handshake uses action AUTH with
 * sequenceId 0.
 */
data class TransRequest<T>(
    @b_2("data") val data: T,
    @b_2("action") val action: String,
    @b_2("sequenceId") val sequenceId: String
)
