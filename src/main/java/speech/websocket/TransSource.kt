/*
 * Gson payload holding the query text and its source and target languages, which default to zh-CN
 * and en.
 */
package speech.websocket

import com.google.gson.annotations.SerializedName

data class TransSource(
    @SerializedName("q") val q: String,
    @SerializedName("from") val from: String = "zh-CN",
    @SerializedName("to") val to: String = "en"
) {
    companion object
}
