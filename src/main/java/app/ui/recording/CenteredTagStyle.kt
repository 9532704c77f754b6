/*
 * Styles a small tag TextView. It is shown only while UiUtils.isAudioMode is true and is otherwise
 * removed from layout. It then gets a text style, 6dp by 3dp padding, top and right margins,
 * centred text and a 3dp rounded background tinted from a colour resource.
 */
package app.ui.recording

import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.transcribe.ui.UiUtils
import app.view.util.DimenUtils
import app.view.util.ViewUtils

class CenteredTagStyle : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        // The mode is read once per call, so a later mode change needs the style applied again.
        val visibility: Int = if (UiUtils.isAudioMode) View.VISIBLE else View.GONE
        view.visibility = visibility
        
        val colorId: Int = 2131100466
        ViewUtils.applyTextStyle(view, 10f, colorId, 700)
        
        val paddingHorizontal: Int = DimenUtils.dp(6)
        val paddingVertical: Int = DimenUtils.dp(3)
        view.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
        
        ViewUtils.setMargins(view, top = DimenUtils.dp(4), right = DimenUtils.dp(8))
        
        // Centers text both horizontally and vertically.
        view.gravity = Gravity.CENTER
        
        val cornerRadius: Float = DimenUtils.dpF(3)
        val bgColorRes: Int = 2131099692
        DimenUtils.setRoundBackground(
            view,
            cornerRadius,
            color = ViewUtils.getColor(view, bgColorRes)
        )
    }

    companion object {
        /**
         * The style holds no state, so one shared instance can serve every caller.
         */
        val instance: CenteredTagStyle = CenteredTagStyle()
    }
}
