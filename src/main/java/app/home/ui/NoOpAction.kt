/*
 * Shared callback that does nothing, for places that require a () -> Unit action.
 */
package app.home.ui

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
