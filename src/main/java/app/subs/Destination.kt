package app.subs

import app.billing.SubsConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson

/**
 * Where a paywall is opened from (its scenario), passed to the paywall as the "scenario" extra.
 * Each carries its paywall variant ([config]: page and product ids), set from Remote Config at start.
 */
enum class Destination(private val defaultConfig: SubsConfig = SubsConfig.disabledConfig) {
    Default, Splash, NewUserGuide, Recall, Summary, Translate, ExportLimitAlert, MoreBanner,
    RecordingBanner, RecordingEffectMask, ResultEffectMask, SingleLimitAlert, TotalLimitAlert,
    TEST_A(SubsConfig.variantAConfig), TEST_B(SubsConfig.variantBConfig), TEST_C(SubsConfig.variantCConfig),
    TEST_D(SubsConfig.variantDConfig), TEST_E(SubsConfig.noTrialConfig);

    /**
     * Each enum constant is a single process-wide instance, so a change is seen everywhere.
     */
    var config: SubsConfig = defaultConfig
        private set

    /** The Remote Config key of this scenario's variant. */
    fun getRemoteKey(): String = "subs_config_$name"

    /**
     * Not persisted, so the variant is lost when the process ends.
     */
    fun setVariant(config: SubsConfig) {
        this.config = config
    }

    companion object {
        /** Variants read so far, by Remote Config key. */
        val variantCache = HashMap<String, Any?>()

        /**
         * The variant under [key]: Remote Config's JSON as a SubsConfig, else the scenario's
         * built-in one. With [cache] it is kept in [variantCache].
         */
        fun fetchVariant(key: String, cache: Boolean): Any {
            // A missing key gives an empty string, which Gson reads as null, so the built-in
            // variant is used.
            val json = FirebaseRemoteConfig.getInstance().getString(key)
            val config = runCatching { Gson().fromJson(json, SubsConfig::class.java) }.getOrNull()
                ?: values().first { it.getRemoteKey() == key }.defaultConfig
            // With cache false, the map is left untouched.
            if (cache) variantCache[key] = config
            return config
        }
    }
}
