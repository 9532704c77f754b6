/*
 * Wraps one billing product as either SkuDetails or ProductDetails, both optional.
 */
package app.billing

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.SkuDetails

data class ProductCompact(
    val sku: SkuDetails? = null,
    val product: ProductDetails? = null
)
