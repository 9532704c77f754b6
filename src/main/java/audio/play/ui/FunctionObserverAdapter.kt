/*
 * Adapts a plain Kotlin function into a LiveData Observer and passes each changed value straight
 * to it.
 */
package audio.play.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserverAdapter<T>(private val function : Function1<T, Unit>) :
  Observer<T>, FunctionAdapter {
  override fun getFunctionDelegate(): Function1<T, Unit> = function
  override fun onChanged(value: T) {
    function(value)
  }

  /**
   * Equal to any Observer that is also a FunctionAdapter wrapping an equal function, so two
   * adapters around one lambda match; hashCode follows the same function.
   */
  override fun equals(other: Any?): Boolean {
    if (other is Observer<*> && other is FunctionAdapter) {
      return function == other.getFunctionDelegate()
    }
    return false
  }

  override fun hashCode(): Int {
    return function.hashCode()
  }
}
