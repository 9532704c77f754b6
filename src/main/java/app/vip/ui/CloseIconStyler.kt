/*
 * Styles a close icon inside a TimeLimitedLayout with 16dp padding on every side, a close drawable
 * and an action-bar item background; each click runs the layout's dismissCallback.
 */
package app.vip.ui

import android.widget.ImageView
import app.view.util.dpToPx
import app.view.util.setActionBarItemBackground
import app.view.util.setOnClickAction
import com.cydetro.record.R
import com.cydetro.record.vip.TimeLimitedLayout

class CloseIconStyler(val layout: TimeLimitedLayout) : (ImageView) -> Unit {

    override fun invoke(ivClose: ImageView) {
        dpToPx(16).also { ivClose.setPadding(it, it, it, it) }
        ivClose.setImageResource(R.drawable.ic_close_22dp_000000_opacity_54)
        setActionBarItemBackground(ivClose)
        ivClose.setOnClickAction {
            layout.dismissCallback()
        }
    }
}
