/*
 * Wraps another vectorized spec so that it starts offset time units later, adding the offset to
 * its duration. Before the offset has passed, value and velocity stay at their initial inputs.
 * After it, play time is shifted back by the offset before delegating, so the inner spec sees its
 * own clock start at zero. Equality and hashing combine the inner spec with the offset.
 */
package interpolation

class DelayedFunction(
    private val inner: VectorizedSpec,
    private val offset: Long
) : VectorizedSpec {
    override fun durationNanos(initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): Long {
        return inner.durationNanos(initialValue, targetValue, initialVelocity) + offset
    }

    override fun velocityAt(
        playTime: Long,
        initialValue: AnimVector,
        targetValue: AnimVector,
        initialVelocity: AnimVector
    ): AnimVector {
        return if (playTime < offset) {
            initialVelocity
        } else {
            inner.velocityAt(playTime - offset, initialValue, targetValue, initialVelocity)
        }
    }

    override fun valueAt(
        playTime: Long,
        initialValue: AnimVector,
        targetValue: AnimVector,
        initialVelocity: AnimVector
    ): AnimVector {
        return if (playTime < offset) {
            initialValue
        } else {
            inner.valueAt(playTime - offset, initialValue, targetValue, initialVelocity)
        }
    }

    override fun isInfinite(): Boolean {
        return inner.isInfinite()
    }

    override fun equals(other: Any?): Boolean = when {
        other !is DelayedFunction -> false
        else -> other.offset == offset && other.inner == inner
    }
    override fun hashCode(): Int = inner.hashCode() * 31 + offset.hashCode()
}
