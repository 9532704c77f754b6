/*
 * Gives paywall code property and function names that each hand a nullable ProductCompact,
 * unchanged, to SubscriptionUtils; several names share one reading.
 */
package billing

import android.content.Context
import app.billing.ProductCompact
import app.billing.SubscriptionUtils

// The paywall layouts' names for SubscriptionUtils' readings of a product.

val ProductCompact?.freeTrialDays: Int get() = SubscriptionUtils.getFreeTrialDays(this)
/**
 * freeDays and freeTrialDays both call getFreeTrialDays, so they always agree.
 */
val ProductCompact?.freeDays: Int get() = SubscriptionUtils.getFreeTrialDays(this)
val ProductCompact?.freeDaysFormat: String get() = SubscriptionUtils.getFreeTrialDaysText(this)
val ProductCompact?.price: String get() = SubscriptionUtils.getPrice(this)

/**
 * The JVM name priceOf keeps this function apart from the getter of the price property above,
 * which also compiles to getPrice on the same receiver.
 */
@JvmName("priceOf")
fun ProductCompact?.getPrice(): String = SubscriptionUtils.getPrice(this)

fun ProductCompact?.getPeriodIndex(): Int = SubscriptionUtils.getPeriodIndex(this)

fun ProductCompact?.getPeriodName(context: Context): String = SubscriptionUtils.getPeriodName(this, context)

fun ProductCompact?.period(context: Context): String = SubscriptionUtils.getPeriodName(this, context)

/**
 * planNameOf avoids a JVM clash with the top-level getPlanName below, which takes the same
 * parameter types.
 */
@JvmName("planNameOf")
fun ProductCompact?.getPlanName(context: Context): String = SubscriptionUtils.getPlanName(this, context)

fun getPlanName(product: ProductCompact?, context: Context): String = SubscriptionUtils.getPlanName(product, context)

fun getFreeTrialDaysText(product: ProductCompact?): String = SubscriptionUtils.getFreeTrialDaysText(product)
