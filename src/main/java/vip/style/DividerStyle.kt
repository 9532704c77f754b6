/*
 * Turns a plain View into a white divider inset by 16.toPx() at start and end, faded to a view
 * alpha of 0.2.
 */
package vip.style

import android.graphics.Color
import android.view.View
import app.view.util.toPx
import app.view.util.ViewUtils

object DividerStyle : (View) -> Unit {
    override fun invoke(view: View) {
        view.run {
            ViewUtils.setMargins(
                this,
                start = 16.toPx(),
                end = 16.toPx()
            )
            setBackgroundColor(Color.WHITE)
            alpha = 0.2f
        }
    }
}
