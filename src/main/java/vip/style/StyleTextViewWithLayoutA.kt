/*
 * A styling function for an underlined 11sp gray view_offerCode link offset from the start by
 * layout.rowIndex, with a 10dp bottom margin. A click shows the captured context through
 * ShowContextOnClick.
 */
package vip.style

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.widget.TextView

import app.view.util.dpToPx
import app.view.util.setOnClickAction
import app.view.util.setMargins
import app.view.util.setThemedInsets

import com.cydetro.record.R
import com.cydetro.record.subscription.ui.VipLayoutA

internal class StyleTextViewWithLayoutA(
    val layout: VipLayoutA,
    val context: Context,
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.setMargins(
            start = layout.rowIndex,
            bottom = 10.dpToPx(),
        )
        view.setText(R.string.view_offerCode)
        view.textSize = 11f
        view.setTextColor(Color.parseColor("#8B8B8B"))
        view.setThemedInsets()
        // Assigning flags leaves the underline as the paint's only flag.
        view.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        view.setOnClickAction(ShowContextOnClick(context))
    }
}
