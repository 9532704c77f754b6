/*
 * Singleton zero-argument action whose invoke returns without doing anything.
 */
package app.vip.ui

object IdleAction : () -> Unit {
    override fun invoke() {
    }
}
