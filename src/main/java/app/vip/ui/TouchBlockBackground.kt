/*
 * Gives a view a dim black background and sets a SimpleTouchListener built with 1 as its touch
 * listener.
 */
package app.vip.ui

import android.view.View
import com.cydetro.record.R
import listener.SimpleTouchListener
import app.view.util.ViewUtils

object TouchBlockBackground : (View) -> Unit {
    override fun invoke(view: View) {
        view.setBackgroundColor(ViewUtils.getColor(view, R.color.dim_black))
        view.setOnTouchListener(SimpleTouchListener(1))
    }
}
