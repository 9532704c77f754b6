/*
 * Styles the empty-state TextView that RecordListAdapter shows when it has no rows: centred 16sp
 * text with a fixed colour and a fixed string.
 */
package app.home.ui

import android.view.Gravity
import android.widget.TextView
import app.home.BaseApplication as AppCompanion
import app.view.util.DimenUtils
import app.view.util.ViewUtils

object EmptyTextStyler : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        // Only users whose userType is not 3 get the rounded background with its 24dp corner
        // radius.
        if (AppCompanion.getInstance().userType != 3) {
            ViewUtils.setBackgroundWithRadius(view, 2131231031, DimenUtils.dp(24))
        }
        view.gravity = Gravity.CENTER
        view.setTextColor(ViewUtils.getColor(view, 2131100475))
        view.textSize = 16.0f
        view.setText(2131951984)
    }
}
