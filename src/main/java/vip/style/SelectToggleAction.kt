/*
 * A click handler that calls vibrateShort on the stored TextView, then asks the layout to set the
 * selected state opposite to that TextView's current isSelected.
 */
package vip.style

import android.view.View
import android.widget.TextView
import app.view.util.vibrateShort
import com.cydetro.record.subscription.ui.VipLayoutA

internal class SelectToggleAction(val textView: TextView, val layout: VipLayoutA):(View) -> Unit {
    override fun invoke(it: View) {
        textView.vibrateShort()
        layout.setSelectedState(!textView.isSelected)
    }
}
