/*
 * Supplies one shared no-argument function that always returns null.
 */
package app.fallback

class NullProvider : Function0<Any?> {
    override fun invoke(): Any? = null

    companion object {
        val INSTANCE = NullProvider()
    }
}
