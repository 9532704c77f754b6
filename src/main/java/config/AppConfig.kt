package config

import analytics.InstallTimeProvider
import plan.PlanLimits

/** App-wide values: when the app was installed and the free use left. */
object AppConfig {
    /**
     * Asks the provider on every read, not once.
     */
    val installTime: Long get() = InstallTimeProvider()

    /**
     * Read live each call, so it always reflects the current plan use.
     */
    fun count() = PlanLimits.remainingCount()
}
