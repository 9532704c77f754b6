/*
 * Handles a click on the banner. It opens HumanTranscriptionActivity for the layout's current
 * audio row id, which is null when no audio is bound, then logs an analytics event.
 */
package audio.play.ui

import android.content.Context
import android.view.View
import com.cydetro.record.human.HumanTranscriptionActivity
import com.cydetro.record.play.AudioPlayLayout
import analytics.AnalyticsLogger

class ExpertTranscriptionBannerAction(
    val context: Context,
    val layout: AudioPlayLayout
) : (View) -> Unit {
    override fun invoke(view: View) {
        HumanTranscriptionActivity.launch(
            context,
            layout.audio?.rowId
        )
        AnalyticsLogger.logEvent2("expertTran_resultBanner_click");
    }


}
