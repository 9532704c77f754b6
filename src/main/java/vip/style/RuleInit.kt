/*
 * Styles the rule TextView as three centered lines of 15sp sans-serif text in subscription_detail
 * color, with 16dp horizontal padding.
 */
package vip.style

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import app.view.util.dpToPx
import app.view.util.getColorCompat
import app.view.util.getResourceString
import com.cydetro.record.R

internal class RuleInit(val context: Context): (TextView) -> Unit {
    override fun invoke(view: TextView) = view.run {
        // The three lines are joined with newlines: the rule string filled with "-", the start
        // string filled with "--" for both arguments, and the auto-renew text. For example, lines
        // A, B and C become "A\nB\nC".
        val ruleString = String.format("%s\n%s\n%s",
            this@RuleInit.context.getString(R.string.middle_stage_rule, "-"),
            this@RuleInit.context.getString(R.string.subscription_start, "--", "--"),
            getResourceString(R.string.subscription_auto_renew))

        text = ruleString
        val fontSize = 15f
        this.setTextSize(fontSize)
        setTextColor(getColorCompat(R.color.subscription_detail))
        typeface = Typeface.SANS_SERIF
        setPadding(dpToPx(16), 0, dpToPx(16), 0)
        // CENTER (0x11) or BOTTOM (0x50) gives 0x51, because BOTTOM's bits already include
        // vertical centering's. The result is horizontally centered, bottom-aligned text.
        gravity = Gravity.CENTER or Gravity.BOTTOM
    }
}
