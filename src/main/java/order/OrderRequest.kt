package order

/** An expert-transcription order, sent as the JSON body of create-order. */
data class OrderRequest(
    /** The server task id of the record's transcription. */
    val requestId: String?,
    val fileName: String?,
    val language: String?,
    /** Seconds. */
    val duration: Long,
    val email: String,
    val totalPrice: Double?,
)
