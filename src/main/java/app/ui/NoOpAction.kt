/*
 * Shared no-argument action whose invoke does nothing; instance returns INSTANCE.
 */
package app.ui

class NoOpAction : () -> Unit {
    override fun invoke() {
    }

    companion object {
        val INSTANCE = NoOpAction()
        val instance get() = INSTANCE
    }
}
