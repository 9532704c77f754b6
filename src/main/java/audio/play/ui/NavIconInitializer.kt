/*
 * Prepares the navigation bar icon with a top margin, equal 8dp padding on every side, the export
 * drawable, a press effect and a click action, and leaves it hidden. A tap opens
 * HumanTranscriptionActivity for the current audio row id and logs an event.
 */
package audio.play.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.cydetro.record.R
import com.cydetro.record.human.HumanTranscriptionActivity
import com.cydetro.record.play.AudioPlayLayout
import app.view.util.dp
import app.view.util.setClickAction
import app.view.util.setMargins
import app.view.util.setPressEffect
import analytics.AnalyticsLogger

class NavIconInitializer(
    val context: Context,
    val layout: AudioPlayLayout
) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        view.apply {
            setMargins(top = 8.dp)
            val padding = 8.dp
            setPadding(padding, padding, padding, padding)
            setImageResource(R.drawable.export)
            setPressEffect()
            setClickAction {
                HumanTranscriptionActivity.launch(
                    this@NavIconInitializer.context,
                    layout.audio?.rowId
                )
                AnalyticsLogger.logEvent2("expertTran_navbarIcon_click");
            }
            visibility = View.GONE
        }
    }
}
