/*
 * Ends a recording in a fixed order. It logs the end, cancels the record notification and tears
 * down the shared AudioRecorder state, then rewrites the WAV header with the final sizes. Next it
 * clears the recording flags in the view model and preferences, and last it saves the record in an
 * IO coroutine of the view model. The recorder's audioRecord and AudioRecorder's stream and
 * callbacks are nulled here, so a new recording has to set them up again. onPause and onResume do
 * nothing.
 */
package app.ui.recording

import analytics.AnalyticsLogger
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.viewModelScope
import app.home.ServerTimeSync
import app.transcribe.AudioRecorder
import app.transcribe.ui.FileActionListener
import app.transcribe.ui.UiUtils
import com.cydetro.record.audio.view.RecordFunctionBar
import feedback.FeedbackLauncher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.RecordInfo
import playback.PlaybackPreferences
import record.WavHeader
import save.SaveErrorHandler
import save.SaveRecordingTask
import java.io.RandomAccessFile

/**
 * Stops the recording when the user finishes it from the function bar,
 * completes the WAV file and saves the record.
 */
class RecordStopListener(
    private val bar: RecordFunctionBar,
    private val context: Context
) : FileActionListener {

    override fun stopRecording(preset: String) {
        val vm = RecordFunctionBar.viewModelOf(bar)
        // Runs after saving: leave the page and show the feedback prompt
        val block: () -> Unit = {
            val activity = context as? AppCompatActivity
            if (activity != null) {
                activity.onBackPressed()
                FeedbackLauncher.show(activity)
            }
        }
        ServerTimeSync.offsetStart = System.currentTimeMillis()
        AnalyticsLogger.logEvent2("recordpage_end_button")
        vm.recordNotification?.let { k ->
            NotificationManagerCompat.from(k.context).cancel(1001)
        }

        // Stop the capture
        val recorder = AudioRecorder.recorder
        // Read before recordedTime is zeroed below; this value goes both to the analytics event
        // and to the save task.
        val recordingSeconds = recorder.recordedTime
        AnalyticsLogger.logEvent2("record_per_time", recordingSeconds.toString())
        recorder.stopped = true
        recorder.capturing = false
        recorder.audioRecord?.release()
        recorder.audioRecord = null
        recorder.startTime = 0L
        recorder.recordedTime = 0L
        recorder.handler.sendEmptyMessage(4)
        AudioRecorder.frameCallback = null
        AudioRecorder.lastFrame = null // the next recording starts with its header frame again
        // The stream is closed before the file length is read, so the size below counts every
        // written byte.
        AudioRecorder.outputStream?.close()

        // Write the final sizes into the WAV header
        val outputFile = AudioRecorder.outputFile
        if (outputFile != null) {
            RandomAccessFile(outputFile, "rw").use { file ->
                file.seek(0L)
                val length = outputFile.length().toInt()
                // The RIFF size leaves out the first 8 bytes and the data size leaves out a
                // 44-byte header: a 1,000,044-byte file gives 1,000,036 and 1,000,000.
                file.write(WavHeader.build(recorder.format, length - 8, length - 44))
            }
        }
        AudioRecorder.outputStream = null

        // Captured here and handed to SaveRecordingTask together with the recorded seconds and the
        // after-save block.
        val audioItem = vm.currentRecord.value
        UiUtils.setIfChanged(PlaybackPreferences.isRecording, false)
        vm.activeSession.setValue(null)
        ServerTimeSync.currentSession = null
        UiUtils.setIfChanged(vm.translateEnabled, false)
        UiUtils.setIfChanged(PlaybackPreferences.recordInfo, RecordInfo(0, 0))
        vm.viewModelScope.launch(
            Dispatchers.IO + SaveErrorHandler(CoroutineExceptionHandler.Key),
            block = SaveRecordingTask(audioItem, recordingSeconds, vm, block, null)
        )
    }

    override fun onPause() {}

    override fun onResume() {}
}
