package playback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.transcribe.AudioRecorder
import model.RecordInfo

/**
 * Live state of the recording in progress, shared by the recording page and its bar, the home
 * banner, the service notification and the player.
 */
object PlaybackPreferences {
    /**
     * True while the recorder captures, false when paused or stopped. Starting playback sets it
     * false too, so a recording pauses when the user plays a file.
     */
    val isRecording = MutableLiveData<Boolean>()
    /**
     * Every alias below returns the same isRecording object, so a value set through any one name
     * reaches the observers of all the others.
     */
    val recordingLive get() = isRecording
    val recordingActive get() = isRecording
    val pauseState get() = isRecording
    val playbackFlag get() = isRecording
    val resumeOnSegment get() = isRecording
    val playing get() = isRecording

    /** Time recorded so far. */
    val recordInfo = MutableLiveData<RecordInfo>()
    val durationLive get() = recordInfo

    /** Seconds recorded so far, counted against the single-recording limit. */
    val playbackLiveData: LiveData<Int> = MediatorLiveData<Int>().apply { addSource(recordInfo) { value = it.duration } }

    /** The recording's quota state: a non-zero status with no elapsed or total time means the limit is reached. */
    val recordState = MutableLiveData<PlaybackState>()
    val state get() = recordState
    val progressState get() = recordState

    val audioRecorder get() = AudioRecorder.recorder

    /** Back to idle: not recording, no time. */
    fun reset() {
        // The flag is cleared and the time zeroed together; the new recordInfo also reaches
        // playbackLiveData through its source.
        isRecording.value = false
        recordInfo.value = RecordInfo(0, 0)
    }
}
