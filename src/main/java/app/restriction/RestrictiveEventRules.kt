/*
 * Holds restrictive-parameter rules parsed from the restrictive config in the app settings and
 * looks up the type tagged on an event parameter. loadRestrictiveRules clears and rebuilds the
 * shared rule list and processEventNames, so getMatchedRuleType finds nothing until a load has
 * succeeded. Failures end either method quietly, and throwables are passed to CrashShield.
 */
package app.restriction

import android.util.Log
import config.AppIdProvider
import crash.CrashShield
import org.json.JSONObject
import settings.AppSettingsFetcher
import settings.JsonSets
import java.util.concurrent.CopyOnWriteArraySet

object RestrictiveEventRules {
    private val TAG: String? = RestrictiveEventRules::class.java.canonicalName
    /**
     * Only events whose config has a restrictive_param object get an entry here.
     */
    private val rules = ArrayList<RestrictiveRule?>()
    /**
     * Names of events whose config contains a process_event_name key, whether or not they also
     * have restrictive params.
     */
    val processEventNames = CopyOnWriteArraySet<String>()
    private var loaded = false

    /**
     * Returns the type of the first rule whose event name equals eventName and whose map has
     * paramName as a key. For example, a rule for "purchase" mapping "email" to "x" gives "x" for
     * ("purchase", "email") and null for ("purchase", "phone"). A null paramName matches no key.
     */
    fun getMatchedRuleType(eventName: String?, paramName: String?): String? {
        if (CrashShield.isCrashing(this)) return null
        try {
            try {
                // Loops over a copy so that a reload clearing the shared list does not change what
                // this loop walks.
                val rulesClone = ArrayList<RestrictiveRule?>(rules)
                for (rule in rulesClone) {
                    if (rule == null || eventName != rule.eventName) {
                        continue
                    }

                    for (key in rule.paramTypes.keys) {
                        if (paramName == key) {
                            return rule.paramTypes[key]
                        }
                    }
                }
            } catch (e: Exception) {
                Log.w(TAG, "getMatchedRuleType failed", e)
                return null
            }
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, this)
            return null
        }
        return null
    }

    fun loadRestrictiveRules() {
        if (CrashShield.isCrashing(this)) return
        try {
            try {
                val appSettings = AppSettingsFetcher.fetchSettings(AppIdProvider.appId(), false)
                if (null == appSettings) return

                val restrictiveRuleString =
                    appSettings.restrictiveConfig
                // Missing settings or an empty config keep the rules loaded earlier.
                if (null == restrictiveRuleString || restrictiveRuleString.isEmpty()) {
                    return
                }

                val configs = JSONObject(restrictiveRuleString)
                try {
                    // Each top-level key is an event name; a value that is not a JSON object
                    // throws, ending the load with only the entries added so far.
                    rules.clear()
                    processEventNames.clear()
                    val eventNames = configs.keys()
                    while (eventNames.hasNext()) {
                        val eventName = eventNames.next()
                        val ruleConfig = configs.getJSONObject(eventName)
                        if (ruleConfig != null) {
                            val restrictiveParams = ruleConfig.optJSONObject("restrictive_param")
                            val rule = RestrictiveRule(eventName, HashMap())
                            if (restrictiveParams != null) {
                                rule.paramTypes = JsonSets.toStringMap(restrictiveParams)
                                rules.add(rule)
                            }
                            if (ruleConfig.has("process_event_name")) {
                                processEventNames.add(rule.eventName)
                            }
                        }
                    }
                } catch (e: Exception) {
                    return
                }
            } catch (e: Exception) {
                return
            }
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, this)
        }
    }
}
