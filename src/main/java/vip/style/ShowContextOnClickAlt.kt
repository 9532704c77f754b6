/*
 * A click handler with the same effect as ShowContextOnClick: it calls PageNavigator.showContext
 * with the captured context.
 */
package vip.style

import android.content.Context
import android.view.View

import app.network.PageNavigator

internal class ShowContextOnClickAlt(val context: Context) : (View) -> Unit {
    override fun invoke(view: View) {
        PageNavigator.showContext(context)
    }

}
