/*
 * Styles an ImageView as the ic_more_purple icon. It has a 32dp top margin, 20dp padding on every
 * side to enlarge its bounds, and the action-bar item background.
 */
package vip.style

import android.widget.ImageView
import app.view.util.dpToPx
import app.ui.extensions.setActionBarItemBackground
import app.view.util.setMargins
import com.cydetro.record.R

internal object IconImageStyle2 : (ImageView) -> Unit {
    override fun invoke(view: ImageView) = view.run {
        setMargins(top = dpToPx(32))
        val margin = dpToPx(20)
        setPadding(margin, margin, margin, margin)
        setImageResource(R.drawable.ic_more_purple)
        setActionBarItemBackground()
    }
}
