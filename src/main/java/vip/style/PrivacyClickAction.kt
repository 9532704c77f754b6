/*
 * A click handler that opens the privacy policy through PageNavigator with the context captured at
 * construction.
 */
package vip.style

import android.content.Context
import android.view.View
import app.network.PageNavigator

internal class PrivacyClickAction(val context: Context) : (View) -> Unit
{
    override fun invoke(view: View) {
        PageNavigator.openPrivacyPolicy(context)
    }
}
