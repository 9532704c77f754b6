/*
 * Styles a TextView as small underlined text whose end margin is the layout's horizontalMargin,
 * and attaches a ContextClickAction so a tap opens PageNavigator with the given context.
 */
package vip.style

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.widget.TextView
import app.view.util.setOnClickAction
import app.view.util.initViewInsets
import app.view.util.setMargins
import com.cydetro.record.R
import com.cydetro.record.subscription.ui.VipLayoutA

class UnderlineLinkStyler(private val layout: VipLayoutA, private val context: Context) :
    (TextView) -> Unit {
    override fun invoke(tv: TextView) {
        tv.setMargins(end = layout.horizontalMargin)
        tv.setText(R.string.confirm)
        tv.setTextSize(11f)
        tv.setTextColor(Color.parseColor("#8B8B8B"))
        tv.initViewInsets()
        // Assignment replaces the paint's whole flag set with the underline flag alone.
        tv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv.setOnClickAction(ContextClickAction(context))
    }
}
