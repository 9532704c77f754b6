package billing

/** Told the outcome of a purchase query (restore). */
interface PurchaseCallback {
    fun onPurchased()

    /**
     * message is shown or logged as given.
     */
    fun onFailed(message: String)
}
