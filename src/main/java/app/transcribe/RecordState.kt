package app.transcribe

import android.media.AudioRecord
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import audio.core.RecordConfig
import model.RecordInfo
import playback.PlaybackPreferences

/**
 * The shared capture state of AudioRecorder. Times are in milliseconds: recordedTime is the time
 * recorded so far (setting it sets the finished stretches), startTime the start of the running
 * stretch (0 while not capturing).
 * The handler counts time on the main thread: 1 capture started, 5 one-second tick,
 * 2 capture paused, 4 recorder released.
 */
class RecordState {
    /**
     * Volatile so a change is seen at once by other threads.
     */
    @Volatile var running = false
    var paused = false
    var stopped = false
    var record: AudioRecord? = null
    var config: RecordConfig? = null
    var buffer = ByteArray(0)
    var frameCallback: ((ByteArray, Int) -> Unit)? = null
    var startTime = 0L
    private var finishedTime = 0L
    var recordedTime: Long
        get() = finishedTime + if (startTime > 0) SystemClock.elapsedRealtime() - startTime else 0
        set(value) {
            // Setting this leaves a running stretch as it is; only the finished time changes.
            finishedTime = value
        }

    /**
     * These aliases share the same storage, so setting one sets the other.
     */
    var capturing by this::running
    var audioRecord by this::record
    var callback by this::frameCallback
    val isRecording: Boolean get() = running
    /**
     * Without a config, a new default RecordConfig is made on every read.
     */
    val format: RecordConfig get() = config ?: RecordConfig()

    val lastTimestamp: Long get() = recordedTime

    val handler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            // A repeated start keeps the first start time.
            1 -> if (startTime == 0L) startTime = SystemClock.elapsedRealtime()
            5 -> {
                publish()
                // Ticks reschedule themselves only while a stretch runs; a pause or release ends
                // them.
                if (startTime > 0) msg.target.sendEmptyMessageDelayed(5, 1000)
            }
            2 -> if (!running) { // a pause that arrives after the capture resumed is stale
                // The running stretch is folded into finished time before startTime is cleared; in
                // the other order it would be lost. For example, 30000 ms finished plus a 5000 ms
                // stretch gives 35000.
                finishedTime = recordedTime
                startTime = 0
                // Drops the pending tick so no stale second is published.
                msg.target.removeMessages(5)
                publish()
            }
            // A release only stops ticking; time is neither folded in nor published.
            4 -> msg.target.removeMessages(5)
        }
        true
    }

    private fun publish() {
        val millis = lastTimestamp
        // Seconds are truncated, so 59999 ms shows as 59.
        PlaybackPreferences.recordInfo.value = RecordInfo((millis / 1000).toInt(), millis)
    }

    /** Pauses the capture (the recording stays open). */
    fun previousList() = AudioRecorder.stop()
}
