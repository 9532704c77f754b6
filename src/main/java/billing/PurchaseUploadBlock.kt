package billing

import app.billing.PriceCache
import kotlinx.coroutines.CoroutineScope

/** Uploads a purchase's token to the app server; on success runs [onUploaded]. */
class PurchaseUploadBlock(
    private val api: PriceCache,
    private val sku: String,
    private val purchaseToken: String,
    private val appsflyerId: String,
    private val onUploaded: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Any exception from the upload reaches the scope's CoroutineExceptionHandler.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // A response that is not successful does nothing, so onUploaded never runs.
        if (api.uploadPurchase(sku, purchaseToken, appsflyerId).isSuccessful) onUploaded()
    }
}
