/*
 * Callback that does nothing, for places that require a () -> Unit.
 */
package human.ui

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
