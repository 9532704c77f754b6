package app.home.ui

/**
 * Stateless singleton, so one shared instance serves wherever an Int callback is needed.
 */
object IntIgnoringAction : Function1<Int, Unit> {
  // Accepts the value and does nothing
  override fun invoke(number: Int) {
  }
}
