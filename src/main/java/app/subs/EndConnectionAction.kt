package app.subs

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

/** Billing could not be set up at start: the connection is released, the stored VIP state stays. */
class EndConnectionAction(private val client: BillingClient) : (BillingResult) -> Unit {
    /**
     * The failure result is ignored; only the connection is closed.
     */
    override fun invoke(result: BillingResult) = client.endConnection()
}
