/*
 * Turns a TextView into a grey, underlined 11sp link whose end margin comes from the layout's
 * sideMargin and whose clicks open the primary page through OpenLinkClickListener and
 * PageNavigator.
 */
package vip.style

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.widget.TextView
import com.cydetro.record.R
import com.cydetro.record.subscription.ui.VipLayoutB
import app.view.util.setOnClick
import app.view.util.ViewUtils

class ClickableLinkTextStyle(
    private val layout: VipLayoutB,
    private val context: Context
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.run {
            ViewUtils.setMargins(this, end = this@ClickableLinkTextStyle.layout.sideMargin)
            setText(R.string.vip_link)
            textSize = 11f
            setTextColor(Color.parseColor("#8B8B8B"))
            ViewUtils.makeClickable(this)
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            // The listener keeps the constructor's Context, not the view's, for opening the page.
            setOnClick(OpenLinkClickListener(context))
        }
    }
}
