/*
 * Holds one timed sentence under Gson names; NO_TYPE and INVALID are shared marker instances that
 * differ from the defaults only by bg -1 and -2.
 */
package audio.store

import com.google.gson.annotations.SerializedName

data class SentenceEntity(
    @SerializedName("sentence") var sentence: String? = null,
    val type: Int = 0,
    @SerializedName("bg") var bg: Int = 0,
    @SerializedName("ed") var ed: Int = 0,
    @SerializedName("translate") var translate: String? = null,
) {
    companion object {
        val NO_TYPE = SentenceEntity(bg = -1)
        val INVALID = SentenceEntity(bg = -2)
    }
}
