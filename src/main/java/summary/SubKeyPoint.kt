/*
 * Gson model of one sub-point: its text and detailed analysis.
 */
package summary

import com.google.gson.annotations.SerializedName

data class SubKeyPoint(
    @SerializedName("subKeyPoint")
    val subKeyPoint: String,
    @SerializedName("detailedAnalysis")
    val detailedAnalysis: String
)
