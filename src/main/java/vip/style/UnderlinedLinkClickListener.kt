package vip.style

import android.content.Context
import android.view.View
import app.network.PageNavigator

/** The clicked view is ignored; opens the subscription terms with the stored context. */
class UnderlinedLinkClickListener(private val context: Context) : (View) -> Unit {
    override fun invoke(view: View) {
        PageNavigator.openAgreement(context)
    }
}
