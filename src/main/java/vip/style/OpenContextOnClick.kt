/*
 * A click handler that ignores the clicked view and calls PageNavigator.openContext with the
 * captured context.
 */
package vip.style

import android.content.Context
import android.view.View

import app.network.PageNavigator

internal class OpenContextOnClick(val context: Context) : (View) -> Unit {
    override fun invoke(view: View) {
        PageNavigator.openContext(context)
    }

}
