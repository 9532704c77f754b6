package attribution

import com.tencent.mmkv.MMKV

/** Small values kept in MMKV: settings, progress marks and the install attribution from AppsFlyer. */
object AttributionInfo {
    private val ATTRIBUTION_KEYS = listOf("media_source", "campaign", "install_time", "adset", "adgroup")
    private val kv get() = MMKV.defaultMMKV()

    /**
     * The ?: default keeps the result non-null when MMKV returns null.
     */
    fun getString(key: String, default: String): String = kv.getString(key, default) ?: default
    fun putString(key: String, value: String) {
        kv.putString(key, value)
    }

    fun getInt(key: String, default: Int) = kv.getInt(key, default)
    /**
     * Takes the value before the key, the reverse of putString.
     */
    fun putInt(value: Int, key: String) {
        kv.putInt(key, value)
    }

    fun saveInt(value: Int, key: String) = putInt(value, key)
    fun logPick(value: Int, key: String) = putInt(value, key)

    fun remove(key: String) {
        kv.removeValueForKey(key)
    }

    /** An attribution field (see [saveAttribution]) or the AppsFlyer id; null when unknown. */
    fun getAttribution(key: String): String? = kv.getString(key, null)

    /** Keeps the fields of AppsFlyer's conversion data that events carry. */
    fun saveAttribution(data: Map<String, Any?>) {
        // Only the listed keys are stored, as strings. A key that is absent or null leaves its
        // stored value unchanged.
        ATTRIBUTION_KEYS.forEach { key -> data[key]?.let { putString(key, it.toString()) } }
    }
}
