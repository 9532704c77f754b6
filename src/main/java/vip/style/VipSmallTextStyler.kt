/*
 * Sets a TextView to white 12sp text without touching its content or layout.
 */
package vip.style

import android.graphics.Color
import android.widget.TextView

object VipSmallTextStyler : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.textSize = 12f
        view.setTextColor(Color.WHITE)
    }
}
