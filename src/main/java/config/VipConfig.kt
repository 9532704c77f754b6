package config

import plan.PlanLimits

/** The VIP offer the paywall titles name: the premium plan. */
object VipConfig {
    /**
     * Reads PlanLimits on every access.
     */
    val current get() = PlanLimits.premium
}
