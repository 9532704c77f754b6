package com.cydetro.record

import com.youdao.logstats.db.LogDbHelper
import com.youdao.logstats.manager.LogStats
import com.youdao.logstats.manager.LogTracker
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * The host's part: Android always has a default uncaught-exception handler (it logs "FATAL EXCEPTION"),
 * the test JVM has none. Without one the event logger's crash handler would call System.exit(2).
 * Each test is a new process of the app: the event logger of the last one (its thread holds the last
 * test's context) is stopped and its database helper dropped, so the Application starts its own.
 */
class HostUncaughtHandler : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // Only set when none exists, so a handler installed earlier stays in place.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) Thread.setDefaultUncaughtExceptionHandler { t, e ->
            System.err.println("FATAL EXCEPTION: ${t.name}")
            e.printStackTrace()
        }
        // The thread is quit before the instance is dropped; otherwise it would go on running with
        // the last test's context.
        LogTracker.instance?.logThread?.quit()
        LogTracker.instance = null
        // Reset so that the Application initialises the logger again.
        LogStats.initialized = false
        // Closed before being dropped, so the old database is not left open.
        LogDbHelper.instance?.close()
        LogDbHelper.instance = null
    }
}
