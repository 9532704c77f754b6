package app.billing

import billing.BillingResults
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

/** Connects a BillingClient to Play, then runs the query on success or the failure action. */
object BillingConnector {
    fun connect(billingClient: BillingClient, productQueryAction: () -> Unit, endConnectionAction: (BillingResult) -> Unit) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // Exactly one of the two actions runs for each setup result.
                if (BillingResults.isOk(result)) productQueryAction() else endConnectionAction(result)
            }

            // A disconnect after setup does nothing: no reconnect is tried and neither action
            // runs.
            override fun onBillingServiceDisconnected() {}
        })
    }
}
