/*
 * Singleton no-argument callback; invoking it has no effect at all.
 */
package app.vip.ui

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
