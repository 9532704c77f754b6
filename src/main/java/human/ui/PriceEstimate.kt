package human.ui

/** The price-estimate answer for an expert transcription: prices in dollars, delivery in hours. */
data class PriceEstimate(
    val totalPrice: Double = 0.0,
    val unitPrice: Double = 0.0,
    val minimumPrice: Double = 0.0,
    val processDuration: Int = 0,
    /** When the quote was made, epoch ms. */
    val timestamp: Long = 0L,
)

/**
 * The same type under a second name, not a separate class.
 */
typealias TranscriptionRecord = PriceEstimate
