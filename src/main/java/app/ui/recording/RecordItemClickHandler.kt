/*
 * Opens the player for a tapped recording. It resets playback preferences, publishes the item as
 * the one playing, updates playback state, shows the play layout in MainActivity and logs the
 * click.
 */
package app.ui.recording

import android.content.Context
import android.view.View
import analytics.AnalyticsLogger
import app.transcribe.ui.UiUtils as PlayerState
import com.cydetro.record.audio.view.RecordItemView
import com.cydetro.record.home.MainActivity
import com.cydetro.record.play.AudioPlayLayout
import playback.PlaybackPreferences

class RecordItemClickHandler(
    private val itemView: RecordItemView,
    private val context: Context
) : (View) -> Unit {
    override fun invoke(clickedView: View) {
        // With no bound audio item the click is ignored.
        val audio = itemView.audioItem ?: return
        val status = audio.status
        if (!arrayOf(200, 400).contains(status)) {
            PlaybackPreferences.reset()
            itemView.viewModel.playingItem.setValue(audio)
            PlayerState.setIfChanged(PlaybackPreferences.playing, false)
            // For any context that is not MainActivity the cast gives null, so the layout is
            // skipped but the event is still logged.
            val activity = context as? MainActivity
            if (activity != null) {
                activity.showLayout(AudioPlayLayout::class.java, null)
            }
            AnalyticsLogger.logEvent("home_files_click")
        }
    }
}
