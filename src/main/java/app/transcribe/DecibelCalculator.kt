/*
 * Gives a level in dB from the peak absolute sample of the last frame, read as 16-bit
 * little-endian PCM. It returns null before any frame exists and throws NoSuchElementException on
 * a frame shorter than two bytes.
 */
package app.transcribe

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.NoSuchElementException
import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.roundToInt

object DecibelCalculator : Function0<Double?> {
    public override fun invoke(): Double? {
        val frame: ByteArray? = AudioRecorder.lastFrame
        return if (frame != null) {
            val size: Int = frame.size / 2
            val samples = ShortArray(size)
            ByteBuffer.wrap(frame)
                .order(ByteOrder.LITTLE_ENDIAN)
                .asShortBuffer()
                .get(samples)
            if (size == 0) {
                throw NoSuchElementException()
            } else {
                var peak: Int = abs(samples[0].toDouble()).roundToInt()
                for (i in 1 until size) {
                    val amplitude: Int = abs(samples[i].toDouble()).roundToInt()
                    peak = maxOf(peak, amplitude)
                }
                // The peak is floored at 1 so the log stays defined: a peak of 6 gives
                // 20*log10(10) = 20, and a peak of 1 gives about 4.4.
                log10((if (peak >= 1) peak else 1) / 0.6) * 20
            }
        } else {
            null
        }
    }
}
