package speech.websocket

import com.google.gson.annotations.SerializedName as b_2

/**
 * This is the text to translate. By default it goes from zh-CN into en unless overridden.
 */
data class TransSource(
    @b_2("q") val q: String,
    @b_2("from") val from: String = "zh-CN",
    @b_2("to") val to: String = "en"
) {
    companion object
}
