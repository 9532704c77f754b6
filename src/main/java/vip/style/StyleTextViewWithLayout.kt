/*
 * A styling function that fills a TextView with one of two texts, then applies centered, bold,
 * sans-serif 26sp type in the secondary color. When the context is a BaseSubscriptionActivity
 * whose scenario is Destination.Recall, it shows x58_discount formatted with 58. Otherwise it
 * joins follow_regulations, formatted with the current plan period, agreement and privacy,
 * separated by layout.comma.
 */
package vip.style

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView

import app.billing.BaseSubscriptionActivity
import plan.PlanLimits
import app.subs.Destination
import app.view.util.setTextSizeSp
import app.view.util.getColorCompat
import app.view.util.getStringCompat

import com.cydetro.record.R
import com.cydetro.record.subscription.ui.VipLayoutD

internal class StyleTextViewWithLayout(val context: Context, val layout: VipLayoutD) :
    (TextView) -> Unit {
    override fun invoke(view: TextView) {
        // takeIf yields null for any other scenario or any other context type, so the elvis falls
        // through to the default text.
        val curString = (context as? BaseSubscriptionActivity)?.scenario
            ?.takeIf { it == Destination.Recall }
            ?.run {
                context.getString(R.string.x58_discount, 58)
            } ?: run {
            // Example: with comma ", " this yields "<regulations>, <agreement>, <privacy>".
            val sb = StringBuilder()
            sb.append(context.getString(R.string.follow_regulations, PlanLimits.current.period))
            sb.append(layout.comma)
            sb.append(view.getStringCompat(R.string.agreement))
            sb.append(layout.comma)
            sb.append(view.getStringCompat(R.string.privacy))
            sb.toString()
        }
        view.text = curString
        view.textSize = 26f
        view.setTextColor(view.getColorCompat(R.color.textSecondaryColor))
        view.setTypeface(
            Typeface.SANS_SERIF,
            Typeface.BOLD
        )
        view.gravity = Gravity.CENTER
        view.includeFontPadding = false
        view.setTextSizeSp(26)
    }

}
