package speech.websocket

import com.google.gson.annotations.SerializedName as b_2

/**
 * timestamp defaults to now, but the auth sender passes the same millis it hashed.
 */
data class TransAuth(
    @b_2("keyId") val keyId: Int,
    @b_2("salt") val salt: String,
    @b_2("sign") val sign: String,
    @b_2("timestamp") val timestamp: Long = System.currentTimeMillis()
)
