package app.billing

import attribution.AttributionInfo

/** Values fixed for the run at start: the country group kept in MMKV (the debug screen sets it for the next start). */
object RemoteKeys {
    /**
     * The value is read on first access only, so later MMKV changes apply from the next start.
     */
    val countryGroup = lazy { AttributionInfo.getString("country_group", "") }
}
