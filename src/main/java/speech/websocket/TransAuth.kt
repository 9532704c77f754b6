/*
 * Gson payload for the AUTH action; timestamp defaults to the current epoch milliseconds.
 */
package speech.websocket

import com.google.gson.annotations.SerializedName

data class TransAuth(
    @SerializedName("keyId") val keyId: Int,
    @SerializedName("salt") val salt: String,
    @SerializedName("sign") val sign: String,
    @SerializedName("timestamp") val timestamp: Long = System.currentTimeMillis()
)
