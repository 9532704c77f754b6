/*
 * Builds the title by formatting the vip_title string with VipConfig.current.displayValue, then
 * styles it as 21sp medium sans-serif text centred horizontally.
 */
package vip.style

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.R
import config.VipConfig
import app.view.util.ViewUtils

class TitleTextStyle(
    private val context: Context
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.run {
            // The value is read on every invoke, so the title shows the config as it is when
            // styling runs.
            val args = arrayOf(VipConfig.current.displayValue)
            setText(context.getString(R.string.vip_title, *args))
            textSize = 21f
            setTextColor(ViewUtils.colorOf(this, R.color.white_alpha75))
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            gravity = Gravity.CENTER_HORIZONTAL
        }
    }
}
