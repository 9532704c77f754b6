/*
 * Gives the icon 16dp padding on every side and a press effect. A click casts the context to
 * MainActivity, shows the RecordingFullLayout page and logs the zoom event. Any other context type
 * makes the cast throw.
 */
package app.ui.recording

import analytics.AnalyticsLogger
import android.content.Context
import android.widget.ImageView
import com.cydetro.record.audio.view.full.RecordingFullLayout
import com.cydetro.record.home.MainActivity
import app.view.util.DimenUtils

class ZoomBigIconLambda(private val context: Context) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        val padding = DimenUtils.dp(16)
        view.setPadding(padding, padding, padding, padding)
        view.setImageResource(2131231089)
        DimenUtils.setPressEffect(view)
        DimenUtils.setOnClick(view) {
            val activity = context as MainActivity
            activity.showPage(RecordingFullLayout::class.java, null)
            AnalyticsLogger.logEvent2("recordpage_zoom_big")
        }
    }
}
