package app.location

import analytics.AnalyticsLogger
import android.content.Context
import android.os.Bundle
import config.AppConfig

/**
 * Forwards events whose name contains "gps" to the analytics logger.
 */
class LocationEventForwarder(context: Context) {

    private val analytics = AnalyticsLogger(context)

    /**
     * Events are dropped unless sampling enabled them and the name contains the lowercase
     * substring "gps"; matching is case-sensitive.
     */
    fun logEvent(eventName: String, params: Bundle) {
        // Only forwarded when the value sampled at class load was at most 0.0001
        if (gpsEnabled && eventName.contains("gps")) {
            analytics.log(eventName, params)
        }
    }

    companion object {
        /**
         * Read once when the companion object is first touched, so a later change to the sampling
         * rate has no effect until the process restarts.
         */
        val gpsEnabled: Boolean = AppConfig.sampling.rate() <= 0.0001
    }
}
