/*
 * Adapts a no-argument action to a view click callback and discards the view.
 */
package app.ui

import android.view.View

class ClickListenerAdapter(
    private val action: () -> Unit
) : (View) -> Unit {
    override fun invoke(v: View) {
        action()
    }
}
