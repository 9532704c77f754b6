package speech.message

import audio.store.RecordSegment
import com.google.gson.annotations.SerializedName

/**
 * A text frame of the speech-recognition socket:
 * {"action": "started" | "recognition" | "error", "errorCode": "0", "requestId": "...",
 *  "result": [{"st": {"sentence": "...", "bg": ms, "ed": ms, "type": 0 final | 1 partial}}]}.
 * bg and ed count from the start of the socket's audio.
 */
class ResponseMessage {
    @SerializedName("action") val type: String? = null
    @SerializedName("errorCode") val code: String? = null
    /**
     * Stays empty when the frame has no requestId.
     */
    val requestId: String = ""
    val closeCode: String? = null
    val result: List<Result>? = null

    /**
     * Only the first result is read; later entries are ignored.
     */
    private val st: Sentence? get() = result?.firstOrNull()?.st
    val text: String get() = st?.sentence ?: ""
    /**
     * A frame is final unless its type is 1; a frame with no sentence is never final.
     */
    val isFinal: Boolean get() = st != null && st?.type != 1

    /** The sentence as a recording segment, its times moved by [offset] ms. */
    fun segment(offset: Int): RecordSegment? = st?.let { RecordSegment(it.sentence, it.type, it.bg + offset, it.ed + offset) }

    class Result(val st: Sentence? = null)

    class Sentence(val sentence: String? = null, val bg: Int = 0, val ed: Int = 0, val type: Int = 0)
}
