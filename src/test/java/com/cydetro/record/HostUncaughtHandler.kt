package com.cydetro.record

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * The host's part: Android always has a default uncaught-exception handler (it logs "FATAL EXCEPTION"),
 * the test JVM has none. Without one the event logger's crash handler would call System.exit(2).
 */
class HostUncaughtHandler : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) Thread.setDefaultUncaughtExceptionHandler { t, e ->
            System.err.println("FATAL EXCEPTION: ${t.name}")
            e.printStackTrace()
        }
    }
}
