/*
 * Decorates a spec factory so that every spec it vectorizes is wrapped in a DelayedFunction with
 * the same offset; equality and hashing match DelayedFunction.
 */
package interpolation

class DelayedSource(
    private val inner: SpecFactory,
    private val offset: Long
) : SpecFactory {
    override fun vectorize(converter: VectorConverter): VectorizedSpec {
        val spec = inner.vectorize(converter)
        return DelayedFunction(spec, offset)
    }

    override fun equals(other: Any?): Boolean = when {
        other !is DelayedSource -> false
        else -> other.offset == offset && other.inner == inner
    }

    override fun hashCode(): Int {
        return inner.hashCode() * 31 + offset.hashCode()
    }
}
