package audio.core

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import app.transcribe.AudioRecorder

/**
 * The capture format: 16 kHz mono 16-bit PCM from the microphone, the rate and format the speech
 * socket declares (rate=16000, format=wav). bufferSize is at least one 40 ms frame.
 */
class RecordConfig(
    val audioSource: Int = MediaRecorder.AudioSource.MIC,
    val sampleRate: Int = 16000,
    val channelConfig: Int = AudioFormat.CHANNEL_IN_MONO,
    val audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT,
) {
    /**
     * Any channel config other than stereo counts as one channel.
     */
    val channels: Int get() = if (channelConfig == AudioFormat.CHANNEL_IN_STEREO) 2 else 1
    val bitsPerSample: Int get() = if (audioFormat == AudioFormat.ENCODING_PCM_8BIT) 8 else 16
    /**
     * Computed once, at construction. getMinBufferSize returns a negative code for unsupported
     * settings, and the floor of 1280 bytes is 16000 Hz × 2 bytes × 1 channel × 0.04 s.
     */
    val bufferSize: Int = maxOf(AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat), 1280)
    val format: RecordConfig get() = this

    companion object {
        /** The recorder's config, or the default one before the first recording. */
        val current: RecordConfig get() = AudioRecorder.recorder.format
    }
}
