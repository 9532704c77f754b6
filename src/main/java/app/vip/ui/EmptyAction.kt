/*
 * Singleton zero-argument action whose invoke does nothing at all.
 */
package app.vip.ui

object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
