package audio.core

import record.WavHeader

/** Frames sent ahead of the audio: the WAV header for [config] with the given sizes. */
object FrameUtils {
    /**
     * A null config falls back to the default 16 kHz mono 16-bit format.
     */
    fun createFrame(config: RecordConfig?, riffSize: Int, dataSize: Int): ByteArray =
        WavHeader.build(config ?: RecordConfig(), riffSize, dataSize)
}
