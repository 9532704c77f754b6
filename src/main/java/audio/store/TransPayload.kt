/*
 * Gson model for a JSON object whose result key holds TransResult entries.
 */
package audio.store

import com.cydetro.record.audio.dao.TransResult
import com.google.gson.annotations.SerializedName

class TransPayload(
    @SerializedName("result")
    private val result: List<TransResult>,
)
