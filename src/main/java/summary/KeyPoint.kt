/*
 * Gson model of one summary key point and its sub-points.
 */
package summary

import com.google.gson.annotations.SerializedName

data class KeyPoint(
    @SerializedName("keyPoint")
    val keyPoint: String,
    @SerializedName("subKeyPoints")
    val subKeyPoints: List<SubKeyPoint>
)
