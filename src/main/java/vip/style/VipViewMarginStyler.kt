package vip.style

import android.view.View
import com.cydetro.record.R
import ui.dp
import ui.dpF
import ui.setRoundedBackground
import views.getColor
import views.setMargins

/**
 * Gives a view 16dp side margins and a 10dp rounded background tinted bg_665145_40.
 */
object VipViewMarginStyler : (View) -> Unit {
    override fun invoke(view: View) {
        view.setMargins(left = dp(16), right = dp(16))
        view.setRoundedBackground(dpF(10), color = view.getColor(R.color.bg_665145_40))
    }
}
