/*
 * Turns an ImageView into a close button. Its click goes through LayoutClickAction to the layout's
 * dismissCallback.
 */
package app.transcribe.ui

import android.widget.ImageView
import com.cydetro.record.R
import com.cydetro.record.utils.AudioDurationLimitedLayout
import app.view.util.DimenUtils

class IconViewInit(val layout: AudioDurationLimitedLayout) : (ImageView) -> Unit {
    override fun invoke(it: ImageView) {
        // 16dp of padding on every side enlarges the view around the icon, giving a bigger touch
        // target.
        val p = DimenUtils.dp(16)
        it.setPadding(p, p, p, p)
        it.setImageResource(R.drawable.ic_close)
        DimenUtils.applyClickFeedback(it)
        DimenUtils.setOnClick(it, LayoutClickAction(layout))
    }
}
