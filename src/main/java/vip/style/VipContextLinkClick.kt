/*
 * Click handler that ignores the clicked view and opens the agreement page through PageNavigator
 * with the held context.
 */
package vip.style

import android.content.Context
import android.view.View
import app.network.PageNavigator

class VipContextLinkClick(private val context: Context) : (View) -> Unit {
    override fun invoke(view: View) {
        PageNavigator.openAgreement(context)
    }
}
