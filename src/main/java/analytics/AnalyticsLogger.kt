/*
 * Collects each event's own values, attribution data, an install-age flag, VIP status, system
 * country and any set transcription languages into one string map. The map then goes to LogStats,
 * Firebase Analytics and AppsFlyer, the last two only while ContextProvider.context is non-null.
 * defaultParams is shared, mutable state read on every call, so whatever was last assigned there
 * rides along on later events.
 */
package analytics

import android.content.res.Resources
import android.os.Bundle
import attribution.AttributionInfo
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.cydetro.common.ContextProvider
import com.youdao.logstats.manager.LogStats
import config.AppConfig
import java.util.Date
import app.view.util.putIfNotNull

/** Sends app events to the event logger, Firebase Analytics and AppsFlyer. */
object AnalyticsLogger {
/**
 * Shared by every event; set its fields before logging so that later events carry them.
 */
val defaultParams = AnalyticsParams()

fun logEvent2(eventId: String, type: String? = null, source: String? = null, value: String? = null) {
    val params = mutableMapOf<String, String>()
    params.putIfNotNull("type", type)
    params.putIfNotNull("source", source)
    params.putIfNotNull("value", value)
    params.putIfNotNull("media_source", AttributionInfo.getAttribution("media_source"))
    params.putIfNotNull("campaign", AttributionInfo.getAttribution("campaign"))
    params.putIfNotNull("install_time", AttributionInfo.getAttribution("install_time"))
    params.putIfNotNull("adset", AttributionInfo.getAttribution("adset"))
    params.putIfNotNull("adgroup", AttributionInfo.getAttribution("adgroup"))
    params.putIfNotNull("appsflyer_id", AttributionInfo.getAttribution("appsflyer_id"))
    val delta = Date().time - AppConfig.installTime
    // Example: an install 5 h ago gives a delta of 18,000,000 ms, below 86,400,000, so "new". An
    // install time later than now is clamped to 0 and also counts as "new".
    params.putIfNotNull("android_isnew", if (delta.coerceAtLeast(0L) < 24 * 60 * 60*1000) "new" else "old")
    params.putIfNotNull("android_isvip", defaultParams.isVip)
    val country = Resources.getSystem().configuration.locales[0].country
    params.putIfNotNull("country", country)
    // Empty languages are left out rather than sent as empty values.
    if (defaultParams.transcriptionLanguage.isNotEmpty()) {
        params.put("transcriptionLanguage", defaultParams.transcriptionLanguage)
    }
    if (defaultParams.langTranscriptionLan.isNotEmpty()) {
        params.put("langTranscriptionLan", defaultParams.langTranscriptionLan)
    }
    LogStats.onEvent(eventId, LinkedHashMap(params))
    ContextProvider.context?.run {
        // 通过 FirebaseAnalytics 打点
        val bundle = Bundle().apply {
            // Firebase gets type as content_type and source as item_id. Every other entry keeps
            // its own key, so type and source appear only once in the bundle.
            params["type"]?.let { putString("content_type", it) }
            params["source"]?.let { putString("item_id", it) }
            params
                .filterKeys { it != "type" && it != "source" }
                .forEach { (key, value) ->
                    putString(key, value)
                }
        }

        FirebaseAnalytics.getInstance(this).logEvent(eventId, bundle)
    }
    // AppsFlyer receives the original keys, including type and source, without renaming.
    ContextProvider.context?.let { context ->
        AppsFlyerLib.getInstance().logEvent(context, eventId, params.toMutableMap<String, Any>())
    }
}

fun logSubscribeSuccess() {
    val delta = Date().time - AppConfig.installTime
    val milliseconds = delta.coerceAtLeast(0L)
    // The day since install counts from 1, so 0-23 h is "24h", 24-47 h "48h", 48-71 h "72h".
    val durationDays = milliseconds / (24 * 60 * 60 * 1000) + 1
    // Example: 80 h after install gives 80/24 = 3, plus 1 = 4, which matches no branch, so no
    // event is sent.
    val suffix = when {
        durationDays <= 1 -> "24h"
        durationDays <= 2 -> "48h"
        durationDays <= 3 -> "72h"
        else -> return
    }

    // The event name joins the prefix and the suffix with a double underscore, for example
    // "Subs_success__48h".
    logEvent2("Subs_success__$suffix")
}

/** The same event as [logEvent2]; some callers name the three optional values. */
fun logEvent(eventName: String, eventParameterKey: String? = null, eventParameterValue: String? = null, extraParameter: String? = null) =
    logEvent2(eventName, eventParameterKey, eventParameterValue, extraParameter)

/** Decompiled default-argument form: [defaultMask] tells which optional values were left out (they are null). */
fun logEvent(eventName: String, type: String?, source: String?, value: String?, @Suppress("UNUSED_PARAMETER") defaultMask: Int) =
    logEvent2(eventName, type, source, value)
}
