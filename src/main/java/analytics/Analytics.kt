package analytics

import attribution.AttributionInfo

/** User properties (the chosen languages): kept in MMKV under their key, where the app reads them back. */
object Analytics {
    /**
     * The key and value are passed through unchanged, so callers convert any other type to String
     * first.
     */
    fun setProperty(key: String, value: String) = AttributionInfo.putString(key, value)
}
