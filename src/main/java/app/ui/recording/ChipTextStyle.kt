/*
 * Styles a chip-like TextView with 6dp side padding, 5dp vertical padding, 11sp coloured text and
 * a 5dp rounded background, then sets its string and leaves it hidden.
 */
package app.ui.recording

import android.view.View
import android.widget.TextView
import app.view.util.DimenUtils
import app.view.util.ViewUtils

class ChipTextStyle : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        // Despite its name, flag holds the horizontal padding used for both left and right.
        var flag = DimenUtils.dp(6)
        var topPadding = DimenUtils.dp(5)
        var bottomPadding = DimenUtils.dp(5)
        view.setPadding(flag, topPadding, flag, bottomPadding)
        
        var color = ViewUtils.getColor(view, 2131100475)
        view.setTextColor(color)
        view.textSize = 11f
        
        // Background
        var radiusF = DimenUtils.dpF(5)
        DimenUtils.setRoundBackground(view, radiusF, color = ViewUtils.getColor(view, 2131100434))
        
        view.visibility = View.GONE
        view.setText(2131952203)
    }

    companion object {
        val instance = ChipTextStyle()
    }
}
