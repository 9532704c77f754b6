/*
 * Gson model of one summarize destination; summarizedText is JSON parsed into
 * DefaultSummarizedText.
 */
package summary

import com.google.gson.annotations.SerializedName

data class SummarizedDest(
    @SerializedName("processId")
    val processId: String,
    @SerializedName("summarizedText")
    val summarizedText: String,
    @SerializedName("createdAt")
    val createdAt: Long,
    @SerializedName("destKey")
    val destKey: String
)

/**
 * Key that SummarizeProcess.summary looks up in summarizeDestMap.
 */
internal const val SUMMARIZED_KEY = "default"
