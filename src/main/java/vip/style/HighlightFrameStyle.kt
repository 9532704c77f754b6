/*
 * Gives a view a fixed-colour background rounded by 10.toPxFloat() and an end margin of 16.toPx(),
 * passing no other margin.
 */
package vip.style

import android.graphics.Color
import android.view.View
import app.view.util.setBackground
import app.view.util.toPx
import app.view.util.toPxFloat
import app.view.util.ViewUtils

object HighlightFrameStyle : (View) -> Unit {
    override fun invoke(view: View) {
        view.run {
            ViewUtils.setMargins(this, end = 16.toPx())
            setBackground(10.toPxFloat(), color = Color.parseColor("#2881CFFA"))
        }
    }
}
