/*
 * Builds the fixed 44-byte header of a PCM WAVE file in little-endian order; callers pass the RIFF
 * and data chunk sizes.
 */
package record

import audio.core.RecordConfig
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The 44-byte RIFF/WAVE header of a PCM file. */
object WavHeader {
    fun build(format: RecordConfig, riffSize: Int, dataSize: Int): ByteArray {
        // Bytes per sample frame: 2 channels of 16 bits give 2 * 16 / 8 = 4.
        val blockAlign = format.channels * format.bitsPerSample / 8
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray(Charsets.US_ASCII))
            putInt(riffSize)
            put("WAVEfmt ".toByteArray(Charsets.US_ASCII))
            // 16 is the size of the fmt chunk, and 1 marks uncompressed PCM.
            putInt(16)
            putShort(1)
            putShort(format.channels.toShort())
            putInt(format.sampleRate)
            putInt(format.sampleRate * blockAlign)
            putShort(blockAlign.toShort())
            putShort(format.bitsPerSample.toShort())
            put("data".toByteArray(Charsets.US_ASCII))
            putInt(dataSize)
        }.array()
    }
}
