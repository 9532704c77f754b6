/*
 * Turns a TextView into the generate-summary button: centered white text with a leading summarize
 * icon, and a rounded gradient background that shows a ripple on touch. A tap starts summary
 * generation through the layout's controller when the layout is VIP. Otherwise it opens the VIP
 * page for the summary destination.
 */
package audio.play.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.cydetro.record.R
import com.cydetro.record.play.AudioPlayLayout
import app.transcribe.ui.DisplayConfig
import app.transcribe.ui.UiUtils
import app.view.util.dp
import app.view.util.dpFloat
import app.view.util.getString
import app.view.util.resolveThemeColor
import app.view.util.setClickAction
import app.view.util.setMargins
import app.view.util.setTextStyle
import app.subs.Destination

class SummaryButtonStyler(val layout: AudioPlayLayout, val context: Context) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.apply {
            setMargins(bottom = 4.dp)
            setPadding(20.dp, 0, 20.dp, 0)
            setTextStyle(16f, R.color.white, 600)
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.summarize,
                0, 0, 0
            )
            compoundDrawablePadding = 8.dp
            gravity = Gravity.CENTER
            // DisplayConfig.enabled is read only once, when the styler runs, so a later change
            // does not show or hide the button.
            visibility = if (DisplayConfig.enabled)
                View.VISIBLE else View.GONE
            text = getString(R.string.generate_summary)
            // Content and mask share one 20dp radius, so the ripple is clipped to the same rounded
            // shape as the gradient.
            val radius = 20.dpFloat
            // The gradient colors come from an array resource and run from the top-left corner to
            // the bottom-right.
            val gradientColors = resources.getIntArray(R.array.color_summary)
            // The ripple color is the theme's colorControlHighlight, resolved through
            // resolveThemeColor into a color state list.
            val colorStateList: ColorStateList = androidx.core.content.ContextCompat.getColorStateList(
                view.context, resolveThemeColor(
                    view.context, android.R.attr.colorControlHighlight
                )
            )!!

            val content = GradientDrawable().apply {
                cornerRadius = radius
                colors = gradientColors
                orientation = GradientDrawable.Orientation.TL_BR
            }

            // RippleDrawable uses only the mask's shape, so the white fill just marks where the
            // ripple may draw.
            val mask = GradientDrawable().apply {
                cornerRadius = radius
                setColor(Color.WHITE)
            }

            val rippleDrawable = RippleDrawable(
                colorStateList,
                content, mask
            )
            background = rippleDrawable
            setClickAction {
                // VIP status is read at tap time, not when the button is styled, so a change in
                // status takes effect on the next tap.
                if (this@SummaryButtonStyler.layout.isVip) {
                    AudioPlayLayout.getController(this@SummaryButtonStyler.layout)
                        .generateSummary(this@SummaryButtonStyler.context)
                } else {
                    UiUtils.showVipPage(this@SummaryButtonStyler.context, Destination.Summary)
                }

            }
        }
    }
}
