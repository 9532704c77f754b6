/*
 * Insets a view by 16.toPx() at start and end and gives it a background of one fixed colour,
 * rounded by 10.toPxFloat().
 */
package vip.style

import android.graphics.Color
import android.view.View
import app.view.util.setBackground
import app.view.util.toPx
import app.view.util.toPxFloat
import app.view.util.ViewUtils

object ShadowFrameStyle : (View) -> Unit {
    override fun invoke(view: View) {
        view.run {
            ViewUtils.setMargins(this, start = 16.toPx(), end = 16.toPx())
            setBackground(10.toPxFloat(), color = Color.parseColor("#8E000000"))
        }
    }
}
