/*
 * Ignores the clicked view and opens the primary page via PageNavigator with the stored Context.
 */
package vip.style

import android.content.Context
import android.view.View
import app.network.PageNavigator

class OpenLinkClickListener(
    private val context: Context
) : (View) -> Unit {
    override fun invoke(v: View) {
        PageNavigator.openPrimary(context)
    }
}
