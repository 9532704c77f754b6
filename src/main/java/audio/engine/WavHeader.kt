package audio.engine

import audio.core.RecordConfig

/** The WAV header as the play bar's file repair writes it. */
object WavHeader {
    /**
     * Delegates to record.WavHeader.build, passing both sizes through unchanged.
     */
    fun create(format: RecordConfig, riffSize: Int, dataSize: Int): ByteArray = record.WavHeader.build(format, riffSize, dataSize)
}
