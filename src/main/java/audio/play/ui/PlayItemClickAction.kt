package audio.play.ui

import android.view.View
import com.cydetro.record.play.AudioPlayItemLayout
import com.cydetro.record.play.AudioPlayLayout
import analytics.AnalyticsLogger

class PlayItemClickAction(val item: AudioPlayItemLayout) : (View) -> Unit {

    /**
     * Expects the item to sit two levels below an AudioPlayLayout; otherwise the seek is silently
     * skipped.
     */
    override fun invoke(
        view: View
    ) {


        val playLayout = item.parent?.parent as? AudioPlayLayout
        playLayout?.let {
            // Seeks to the segment's start (its duration value), or 0 when the item has no segment.
            it.playBar?.seekTo((item.segment?.duration ?: 0), true)
        }
        AnalyticsLogger.logEvent2("filespage_content_click");
    }

}
