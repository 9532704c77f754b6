/*
 * Styles a feature row with the vip_shared_cloud_backup string in white 13sp and a cloud icon on
 * its start side, 12dp from the text; unlike the similar rows it sets no top margin.
 */
package vip.style

import android.graphics.Color
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.dp

object VipIconTextStyler : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.setText(R.string.vip_shared_cloud_backup)
        view.textSize = 13f
        view.setTextColor(Color.WHITE)
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.baseline_cloud_done_24, 0, 0, 0)
        view.compoundDrawablePadding = dp(12)
    }
}
