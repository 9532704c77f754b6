/*
 * Sets a horizontally centred 14sp hint string; the view alpha of 0.5 dims the whole view on top
 * of whatever transparency the colour resource carries.
 */
package vip.style

import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.ViewUtils

/**
 * Dimmed hint text.
 */
object DimmedHintTextStyle : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.run {
            textSize = 14f
            setTextColor(ViewUtils.colorOf(this, R.color.white_alpha50))
            alpha = 0.5f
            setText(R.string.vip_hint_text)
            gravity = Gravity.CENTER_HORIZONTAL
        }
    }
}
