/*
 * Keeps a set of event names marked deprecated in the app settings and removes matching events
 * from an event list. loadDeprecatedEvents parses the settings JSON, whose keys are event names,
 * into deprecatedEvents and pendingEvents; filterDeprecatedEvents then drops events by name, but
 * only while enabled is true. Both methods return early when CrashGuard disables this class.
 */
package app.analytics

import app.events.AppEvent

import org.json.JSONObject

object DeprecatedEventFilter {
    @JvmField
    var enabled = false
    @JvmField
    val deprecatedEvents = HashSet<String>()
    @JvmField
    val pendingEvents = ArrayList<DeprecatedEvent>()

    /**
     * Removes events in place through the iterator, which avoids a ConcurrentModificationException
     * from removing during iteration.
     */
    @JvmStatic
    fun filterDeprecatedEvents(events: ArrayList<AppEvent>) {
        if (crashguard.CrashGuard.isDisabled(DeprecatedEventFilter::class.java)) {
            return
        }
        runCatching {
            if (enabled) {
                val iterator = events.iterator()
                while (iterator.hasNext()) {
                    val event = iterator.next()
                    if (deprecatedEvents.contains(event.eventName)) {
                        iterator.remove()
                    }
                }
            }
        }.onFailure {
            crashguard.CrashGuard.report(it, DeprecatedEventFilter::class.java)
        }
    }

    @Synchronized
    fun loadDeprecatedEvents() {
        if (crashguard.CrashGuard.isDisabled(this)) {
            return
        }
        runCatching {
            // Because runCatching is inline, this return and the one below exit
            // loadDeprecatedEvents itself. A missing settings object or an empty string leaves
            // both collections unchanged.
            val settings = network.AppSettingsStore.get(
                sdk.AppIds.current(),
                false
            )
                ?: return

            val eventsJson = settings.rawDeprecated
            if (eventsJson == null || eventsJson.length <= 0) {
                return
            }

            val json = JSONObject(eventsJson)
            // pendingEvents is rebuilt on every load, while deprecatedEvents is never cleared
            // here, so names from earlier loads remain.
            pendingEvents.clear()
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // getJSONObject throws when a value is not an object. onFailure swallows that
                // exception and the walk stops, keeping the entries already added.
                val objDetail = json.getJSONObject(key)
                if (objDetail != null) {
                    // For {"a":{"is_deprecated_event":true},"b":{"deprecated_param":["x"]}}, a
                    // goes into deprecatedEvents and DeprecatedEvent(b, [x]) into pendingEvents. A
                    // missing flag reads as false.
                    if (objDetail.optBoolean("is_deprecated_event")) {
                        deprecatedEvents.add(key)
                    } else {
                        val deprecatedParams =
                            objDetail.optJSONArray("deprecated_param")
                        val deprecatedEvent = DeprecatedEvent(
                            key,
                            ArrayList<String>()
                        )
                        if (deprecatedParams != null) {
                            deprecatedEvent.params = network.JsonSets.toStringList(deprecatedParams)
                        }
                        pendingEvents.add(deprecatedEvent)
                    }
                }
            }
        }.onFailure {
            // ordinary exceptions are ignored, only other throwables are reported
            if (it !is Exception) {
                crashguard.CrashGuard.report(it, this)
            }
        }
    }
}
