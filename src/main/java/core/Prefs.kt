package core

import attribution.AttributionInfo

/** The settings store (MMKV) as the debug tools reach it. */
object Prefs {
    val store = Store()

    class Store {
        // Writes through AttributionInfo, the same store the app reads.
        fun save(key: String, value: String) = AttributionInfo.putString(key, value)
    }
}
