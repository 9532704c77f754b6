/*
 * Gson model that reads only the sentence field of a JSON object.
 */
package audio.store

import com.google.gson.annotations.SerializedName

data class SentenceOnly(
    @SerializedName("sentence")
    private var sentence: String? = null,
)
