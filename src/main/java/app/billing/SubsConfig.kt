package app.billing

data class SubsConfig(
    @X6.b_2("switch") val switch: Boolean = false,
    @X6.b_2("interval") val interval: Int = 0,
    @X6.b_2("data") val data: SkuInfo? = null
) {
    fun getPage(): String = data?.page ?: "V1.0_a"

    fun getSkus(): List<String> = data?.skus ?: emptyList()

    companion object {
        val disabledConfig = SubsConfig(switch = false, interval = 0, data = SkuInfo.defaultInfo)
        val variantAConfig = SubsConfig(switch = true, interval = 0, data = SkuInfo.variantAInfo)
        val variantBConfig = SubsConfig(switch = true, interval = 0, data = SkuInfo.variantBInfo)
        val variantCConfig = SubsConfig(switch = true, interval = 0, data = SkuInfo.variantCInfo)
        val variantDConfig = SubsConfig(switch = true, interval = 0, data = SkuInfo.variantDInfo)
        val noTrialConfig = SubsConfig(switch = true, interval = 0, data = SkuInfo.noTrialInfo)
    }
}
