/*
 * Gives the icon 16dp padding and a press effect. A click treats the context as an
 * AppCompatActivity, calls onBackPressed and then logs the event. A context of any other type
 * makes the cast throw.
 */
package app.ui.recording

import analytics.AnalyticsLogger
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.view.util.DimenUtils

class ZoomSmallIconLambda(private val context: Context) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        val padding = DimenUtils.dp(16)
        view.setPadding(padding, padding, padding, padding)
        view.setImageResource(2131231088)
        DimenUtils.setPressEffect(view)
        DimenUtils.setOnClick(view) {
            val activity = context as AppCompatActivity
            activity.onBackPressed()
            AnalyticsLogger.logEvent2("recordpage_zoom_small")
        }
    }
}
