/*
 * A shared no-argument callback that does nothing when invoked.
 */
package app.ratedialog

internal object EmptyAction : Function0<Unit> {
    override fun invoke() = Unit
}
