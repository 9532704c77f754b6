/*
 * A click handler that opens the terms of service through PageNavigator with the context captured
 * at construction.
 */
package vip.style

import android.content.Context
import android.view.View
import app.network.PageNavigator

internal class TermsClickAction(val context: Context) : (View) -> Unit
{
    override fun invoke(view: View) {
        PageNavigator.openTermsOfService(context)
    }
}
