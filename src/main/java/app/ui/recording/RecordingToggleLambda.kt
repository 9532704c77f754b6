/*
 * Drives the function bar from a recording flag. When true, it starts the capture coroutine on IO,
 * attaches a frame callback to the shared recorder and animates the amplitude view. When false, it
 * calls previousList on the preferences recorder and freezes the amplitude view in a fixed color
 * with its animator paused. Both branches also swap the record button icon and flip the paused
 * view.
 */
package app.ui.recording

import android.view.View
import app.transcribe.AudioRecorder
import app.transcribe.AudioRecordingCoroutine
import app.transcribe.DispatchFrameCallback
import com.cydetro.record.audio.view.RecordFunctionBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import playback.PlaybackPreferences
import speech.websocket.RecordingManager
import app.view.util.ViewUtils

/**
 * Switches the function bar between its recording and stopped states.
 * While translation is enabled, the speech session follows the recording state.
 */
class RecordingToggleLambda(private val bar: RecordFunctionBar) : (Boolean) -> Unit {
    override fun invoke(recording: Boolean) {
        if (recording) {
            val recorder = PlaybackPreferences.audioRecorder
            // The capture runs in AudioRecorder's own scope, not the bar's, so it goes on
            // independently of this view.
            AudioRecorder.scope.launch(Dispatchers.IO, block = AudioRecordingCoroutine())
            AudioRecorder.recorder.callback = DispatchFrameCallback()
            bar.amplitudeView.apply {
                active = true
                start()
            }
            bar.recordButton.setImageResource(2131231058)
            bar.pausedView.visibility = View.GONE
            // The live action button is enabled only while the paused view is not VISIBLE (0). It
            // was just set to GONE, so this is true here and false in the stopped branch.
            bar.liveActionButton.isEnabled = bar.pausedView.visibility != 0

            // A null or false translate flag leaves the speech session untouched in both branches.
            if (RecordFunctionBar.viewModelOf(bar).translateEnabled.value == true) {
                RecordingManager.startSession()
            }
        } else {
            PlaybackPreferences.audioRecorder.previousList()
            bar.amplitudeView.apply {
                active = false
                paint.color = ViewUtils.colorOf(this, 2131100434)
                animator?.pause()
                invalidate()
            }
            bar.recordButton.setImageResource(2131231078)
            bar.pausedView.visibility = View.VISIBLE
            bar.liveActionButton.isEnabled = bar.pausedView.visibility != 0
            // If the remote session was active, close it
            if (RecordFunctionBar.viewModelOf(bar).translateEnabled.value == true) {
                RecordingManager.session?.close(1000, "close")
            }
        }
    }
}
