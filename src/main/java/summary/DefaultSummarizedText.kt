/*
 * Gson model that SummarizeProcess.summary parses from the default destination's summarizedText;
 * keyPoints may be null.
 */
package summary

import com.google.gson.annotations.SerializedName

data class DefaultSummarizedText(
    @SerializedName("title")
    val title: String,
    @SerializedName("keyPoints")
    val keyPoints: List<KeyPoint>?,
    @SerializedName("conclusion")
    val conclusion: String
)
