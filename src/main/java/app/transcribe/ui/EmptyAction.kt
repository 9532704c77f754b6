/*
 * A shared no-argument callback that does nothing when invoked.
 */
package app.transcribe.ui

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
