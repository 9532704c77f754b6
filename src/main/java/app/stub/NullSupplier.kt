/*
 * A function object that ignores its call and always returns null.
 */
package app.stub

object NullSupplier : () -> Any? {
    override fun invoke(): Any? = null
}
