/*
 * Shared no-argument action whose invoke does nothing.
 */
package app.ui

class EmptyAction : () -> Unit {
    override fun invoke() {
    }

    companion object {
        val INSTANCE = EmptyAction()
        val instance get() = INSTANCE
    }
}
