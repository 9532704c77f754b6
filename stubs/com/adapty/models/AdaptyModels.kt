// Stand-in for the com.adapty.models classes the app reads (Adapty SDK, not served).
package com.adapty.models

class AdaptyPaywall(val placementId: String, val hasViewConfiguration: Boolean)

enum class AdaptyPeriodUnit { DAY, WEEK, MONTH, YEAR, UNKNOWN }

class AdaptyProductSubscriptionPeriod(val unit: AdaptyPeriodUnit, val numberOfUnits: Int)

class AdaptyProductSubscriptionDetails(val subscriptionPeriod: AdaptyProductSubscriptionPeriod)

class AdaptyPaywallProduct(
    val vendorProductId: String,
    val subscriptionDetails: AdaptyProductSubscriptionDetails?,
)

/**
 * Only access levels here; the SDK's profile also has a profile id, subscriptions and more.
 */
class AdaptyProfile(val accessLevels: Map<String, AccessLevel>) {
    class AccessLevel(val isActive: Boolean, val vendorProductId: String)
}

sealed class AdaptyPurchaseResult {
    class Success(val profile: AdaptyProfile?) : AdaptyPurchaseResult()
    object UserCanceled : AdaptyPurchaseResult()
    object Pending : AdaptyPurchaseResult()
}
