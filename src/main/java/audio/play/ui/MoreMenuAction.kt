/*
 * On a tap, logs the more-menu event and shows the item menu anchored to the more icon for the
 * layout's audio. It passes the layout's controller and a new FileMenuCallback, which handles
 * rename, export and delete.
 */
package audio.play.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.cydetro.record.play.AudioPlayLayout
import app.transcribe.ui.UiUtils
import analytics.AnalyticsLogger

class MoreMenuAction(
    val moreIcon: ImageView,
    val layout: AudioPlayLayout,
    val context: Context
) : (View) -> Unit {
    override fun invoke(view: View) {
        AnalyticsLogger.logEvent2("filespage_more_click");
        UiUtils.showItemMenu(moreIcon,
            layout.audio,
            AudioPlayLayout.getController(layout),
            FileMenuCallback(layout,context)
        )
    }
}
