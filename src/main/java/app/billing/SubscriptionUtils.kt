/*
 * Reads trial length, billing period, price and product id from a ProductCompact, preferring
 * ProductDetails and falling back to SkuDetails. Period lookups feed a shared index that selects
 * entries from localized string arrays.
 */
package app.billing

import android.content.Context
import com.cydetro.record.R

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

import java.util.regex.Pattern

object SubscriptionUtils {

    fun getFreeTrialDays(compact: ProductCompact?): Int {
        // getBillingPeriod never returns null, so the SkuDetails trial period is used only when
        // product is null.
        val period = compact?.product?.let { getBillingPeriod(it) }
            ?: compact?.sku?.freeTrialPeriod
        return period?.let { periodToDays(it) } ?: 0
    }

    fun getFreeTrialDaysText(compact: ProductCompact?): String {
        val period = compact?.product?.let { getBillingPeriod(it) }
            ?: compact?.sku?.freeTrialPeriod
        // "-" appears only when neither field is set; a product without a free phase gives "0".
        return period?.let { periodToDays(it).toString() } ?: "-"
    }

    // Billing period of the first free pricing phase, "P0D" when there is none
    fun getBillingPeriod(details: ProductDetails): String {
        // Searches every offer's phases in order and takes the first whose price is zero micros.
        return details.subscriptionOfferDetails?.flatMap { it.pricingPhases.pricingPhaseList }
            ?.find { it.priceAmountMicros == 0L }?.billingPeriod ?: "P0D"
    }

    /**
     * Only these ISO 8601 durations map to days; "P1Y" or "P7D" give 0.
     */
    fun periodToDays(period: String): Int = when (period) {
        "P3D" -> 3
        "P4D" -> 4
        "P5D" -> 5
        "P6D" -> 6
        "P1W" -> 7
        "P2W" -> 14
        "P1M" -> 30
        else -> 0
    }

    fun getPeriodIndex(compact: ProductCompact?): Int {
        // The first paid phase is taken as the recurring period.
        val period = compact?.product?.subscriptionOfferDetails
            ?.flatMap { it.pricingPhases.pricingPhaseList }
            ?.find { it.priceAmountMicros != 0L }?.billingPeriod
            ?: compact?.sku?.subscriptionPeriod
        return when (period) {
            null -> -1
            "P1W" -> INDEX_WEEK
            "P1M" -> INDEX_MONTH
            else -> INDEX_YEAR
        }
    }

    fun getPrice(compact: ProductCompact?): String {
        return compact?.product?.subscriptionOfferDetails
            ?.flatMap { it.pricingPhases.pricingPhaseList }
            ?.find { it.priceAmountMicros != 0L }?.formattedPrice
            ?: compact?.sku?.price ?: "--"
    }

    fun getPriceValue(compact: ProductCompact?): Float? {
        // Takes the first run of digits, dots and commas: "US$9.99" gives "9.99", then 9.99f.
        val matcher = Pattern.compile("[0-9.,]+").matcher(getPrice(compact))
        if (matcher.find()) {
            try {
                return getPrice(compact).substring(matcher.start(), matcher.end()).replace(",", "").toFloat()
            } catch (e: Exception) {
                // parse failed
            }
        }
        return null
    }

    fun getProductId(compact: ProductCompact?): String {
        // Falls back to the literal text "null", not a null value.
        return compact?.product?.productId ?: compact?.sku?.sku ?: "null"
    }

    fun getPeriodName(compact: ProductCompact?, context: Context): String {
        val names = context.resources.getStringArray(R.array.sku_period)
        // Index -1 or one past the array gives "--"; array order must match the INDEX constants.
        return names.getOrElse(getPeriodIndex(compact)) { "--" }
    }

    fun getPlanName(compact: ProductCompact?, context: Context): String {
        val names = context.resources.getStringArray(R.array.sku_plan)
        return names.getOrElse(getPeriodIndex(compact)) { "--" }
    }

    /**
     * Only the first product of a purchase is read.
     */
    fun getPurchasedProductId(purchase: Purchase): String? = purchase.products.getOrNull(0)

    const val INDEX_WEEK = 0
    const val INDEX_MONTH = 1
    const val INDEX_YEAR = 2
}
