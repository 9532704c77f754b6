/*
 * Holds a Gson-read subscription setup: an on/off switch, an interval and the SkuInfo naming the
 * page and its SKUs. Getters fall back when data is absent. Presets pair each SkuInfo preset with
 * the switch on, except disabledConfig.
 */
package app.billing

data class SubsConfig(
    @com.google.gson.annotations.SerializedName("switch") val switch: Boolean = false,
    @com.google.gson.annotations.SerializedName("interval") val interval: Int = 0,
    @com.google.gson.annotations.SerializedName("data") val data: SkuInfo? = null
) {
    /**
     * With no data this returns a fixed label rather than any SkuInfo preset page.
     */
    fun getPage(): String = data?.page ?: "V1.0_a"

    /**
     * The JVM name pageName keeps this getter from clashing with the explicit getPage() method.
     */
    @get:JvmName("pageName")
    val page: String get() = getPage()

    fun getSkus(): List<String> = data?.skus ?: emptyList()

    companion object {
        // Keeps defaultInfo so page and SKU lookups still return values while the switch is off.
        val disabledConfig = SubsConfig(switch = false, interval = 0, data = SkuInfo.defaultInfo)
        val variantAConfig = SubsConfig(switch = true, interval = 0, data = SkuInfo.variantAInfo)
        val variantBConfig = SubsConfig(switch = true, interval = 0, data = SkuInfo.variantBInfo)
        val variantCConfig = SubsConfig(switch = true, interval = 0, data = SkuInfo.variantCInfo)
        val variantDConfig = SubsConfig(switch = true, interval = 0, data = SkuInfo.variantDInfo)
        val noTrialConfig = SubsConfig(switch = true, interval = 0, data = SkuInfo.noTrialInfo)
    }
}
