/*
 * Pairs a page label with the SKU ids it offers, read from JSON through Gson. Preset instances
 * share one SKU list.
 */
package app.billing

import com.cydetro.common.ContextProvider

data class SkuInfo(
    @com.google.gson.annotations.SerializedName("page") val page: String = "",
    @com.google.gson.annotations.SerializedName("skus") val skus: List<String> = emptyList()
) {
    companion object {
        // sku ids read from string resources
        private val defaultSkus = listOf(
            ContextProvider.appContext?.getString(2131952308) ?: "",
            ContextProvider.appContext?.getString(2131952309) ?: ""
        )

        /**
         * Same page and SKUs as variantAInfo, so the two compare equal as data classes.
         */
        val defaultInfo: SkuInfo = SkuInfo(page = "V1.0.0_a", skus = defaultSkus)
        val variantAInfo: SkuInfo = SkuInfo(page = "V1.0.0_a", skus = defaultSkus)
        val variantBInfo: SkuInfo = SkuInfo(page = "V1.0.0_b", skus = defaultSkus)
        val variantCInfo: SkuInfo = SkuInfo(page = "V1.0.0_c", skus = defaultSkus)
        val variantDInfo: SkuInfo = SkuInfo(page = "V1.0.0_d", skus = defaultSkus)
        val noTrialInfo: SkuInfo = SkuInfo(page = "V1.2.7_notrial", skus = defaultSkus)
    }
}
