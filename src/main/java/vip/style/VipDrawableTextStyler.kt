/*
 * Makes a TextView a feature row: a 12dp top margin, the vip_shared_sync_lock_access string in
 * white 13sp, and the monitor heart icon on its start side, 12dp from the text.
 */
package vip.style

import android.graphics.Color
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.dp
import app.view.util.setMargins

object VipDrawableTextStyler : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.setMargins(top = dp(12))
        view.setText(R.string.vip_shared_sync_lock_access)
        view.textSize = 13f
        view.setTextColor(Color.WHITE)
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.baseline_monitor_heart_24, 0, 0, 0)
        view.compoundDrawablePadding = dp(12)
    }
}
