/*
 * Action with no arguments that does nothing, for callbacks that must be supplied but have no work
 * to do.
 */
package audio.play.ui

object NoOpAction : Function0<Unit> {
    override fun invoke() = Unit
}
