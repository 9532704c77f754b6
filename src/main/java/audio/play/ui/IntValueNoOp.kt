/*
 * Callback that takes an Int and does nothing, for places that require such a function.
 */
package audio.play.ui

object IntValueNoOp : Function1<Int, Unit> {
    override fun invoke(value: Int) = Unit
}
