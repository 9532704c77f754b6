/*
 * Builds a progress dialog for the subscribe activity that the user cannot cancel, and exposes it
 * as a function that returns a dialog.
 */
package subscription.paywall

import android.app.Dialog

import com.cydetro.subscription.adapty.AdaptySubscribeActivity

internal class LoadingDialogFactory(private val activity: AdaptySubscribeActivity) : () -> Dialog {
    override fun invoke() = PaywallProgressDialog(activity).apply { setCancelable(false) }
}
