/*
 * Checks a BillingResult for the OK code and formats it as "<responseCode>#<debugMessage>" for
 * logging.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

/** Reading a Play Billing result. */
object BillingResults {
    fun isOk(result: BillingResult) = result.responseCode == BillingClient.BillingResponseCode.OK

    fun describe(result: BillingResult) = "${result.responseCode}#${result.debugMessage}"
}
