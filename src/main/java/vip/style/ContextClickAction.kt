/*
 * Click handler that ignores the clicked view and opens PageNavigator with the context captured at
 * construction.
 */
package vip.style

import android.content.Context
import android.view.View
import app.network.PageNavigator

class ContextClickAction(private val context: Context) : (View) -> Unit {
    override fun invoke(v: View) {
        PageNavigator.open(context)
    }
}
