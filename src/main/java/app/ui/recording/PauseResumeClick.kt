/*
 * Handles the pause/resume button on the record page. A non-null playback state with no elapsed or
 * total time is reset. Any other case, including a null state, stamps a start time, updates the
 * pause flag from the recorder and logs a pause or continue event.
 */
package app.ui.recording

import analytics.AnalyticsLogger
import android.view.View
import playback.PlaybackPreferences
import playback.PlaybackState
import app.transcribe.AudioRecorder
import app.home.ServerTimeSync
import app.transcribe.ui.UiUtils

internal object PauseResumeClick : Function1<View, Unit> {
    override fun invoke(it: View) {
        val progressState = PlaybackPreferences.progressState
        val playbackState = progressState.value as PlaybackState?
        if (playbackState != null && (playbackState.elapsed <= 0 || playbackState.total <= 0)) {
            // No valid progress yet: start over in state 1 at the current position
            val current = progressState.value as PlaybackState?
            UiUtils.setIfChanged(progressState, PlaybackState(1, current?.position ?: 0))
        } else {
            ServerTimeSync.offsetStart = System.currentTimeMillis()
            val recorder = AudioRecorder.recorder
            // pauseState receives the negation of isRecording as read here, and the analytics
            // event below is chosen by reading isRecording again.
            UiUtils.setIfChanged(PlaybackPreferences.pauseState, !recorder.isRecording)
            if (recorder.isRecording) {
                AnalyticsLogger.logEvent("recordpage_pause_button", null, null, null, 30)
            } else {
                AnalyticsLogger.logEvent("recordpage_continue_button", null, null, null, 30)
            }
        }
    }
}
