/*
 * Gives a View 16dp left and right margins and a rounded background built from dpF(10) and the
 * bg_665145_40 color.
 */
package vip.style

import android.view.View
import com.cydetro.record.R
import app.view.util.dp
import app.view.util.dpF
import app.view.util.setRoundedBackground
import app.view.util.getColor
import app.view.util.setMargins

object VipViewMarginStyler : (View) -> Unit {
    override fun invoke(view: View) {
        view.setMargins(left = dp(16), right = dp(16))
        view.setRoundedBackground(dpF(10), color = view.getColor(R.color.bg_665145_40))
    }
}
