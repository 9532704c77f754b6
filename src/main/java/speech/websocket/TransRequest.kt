/*
 * Generic Gson envelope that pairs an action name and sequence id with its payload.
 */
package speech.websocket

import com.google.gson.annotations.SerializedName

data class TransRequest<T>(
    @SerializedName("data") val data: T,
    @SerializedName("action") val action: String,
    @SerializedName("sequenceId") val sequenceId: String
)
