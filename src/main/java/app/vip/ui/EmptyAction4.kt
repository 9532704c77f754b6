/*
 * A no-argument function that does nothing, for callers that need some action.
 */
package app.vip.ui

object EmptyAction4 : () -> Unit {
    override fun invoke() {
    }
}
