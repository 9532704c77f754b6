package summary

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Destinations are keyed by name; only the default one is read.
 */
class SummarizeProcess(
    @SerializedName("processId")
    val processId: String,
    @SerializedName("summarizeDestMap")
    val summarizeDestMap: Map<String, SummarizedDest>?,
    @SerializedName("processStatus")
    /**
     * Compared against "GENERATING", "SUCCESS", "FAILURE" and "TIMEOUT".
     */
    val processStatus: String
) {
    private var cachedSummary: DefaultSummarizedText? = null

    val summary: DefaultSummarizedText?
        get() {
            // Parsed from the default destination's JSON on first access, then cached
            cachedSummary?.let { return it }
            // A null result is cached as null too, so a missing default destination is re-read on
            // every access.
            return (Gson().fromJson(
                summarizeDestMap?.get(SUMMARIZED_KEY)?.summarizedText,
                DefaultSummarizedText::class.java
            ) as DefaultSummarizedText?).also { cachedSummary = it }
        }

    val isGenerating: Boolean
        get() = PROCESS_GENERATING == processStatus

    /**
     * Success also requires a destination map, so a SUCCESS status with no map counts as neither
     * success nor failure.
     */
    val isSuccess: Boolean
        get() = PROCESS_SUCCESS == processStatus && summarizeDestMap != null

    /**
     * A timeout is reported the same way as a failure.
     */
    val isFailure: Boolean
        get() = PROCESS_FAILURE == processStatus || PROCESS_TIMEOUT == processStatus

    companion object {
        const val PROCESS_GENERATING = "GENERATING"
        const val PROCESS_SUCCESS = "SUCCESS"
        private const val PROCESS_FAILURE = "FAILURE"
        private const val PROCESS_TIMEOUT = "TIMEOUT"
    }
}
