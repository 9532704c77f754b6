/*
 * Turns a one-argument function into a LiveData Observer, so each changed value is handed to that
 * function.
 */
package audio.play.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LiveDataFunctionObserver<T>(private val function : Function1<T, Unit>) :
  Observer<T>, FunctionAdapter {
  override fun getFunctionDelegate(): Function1<T, Unit> = function
  override fun onChanged(value: T) {
    function(value)
  }

  /**
   * Matches any Observer that is also a FunctionAdapter whose delegate equals this function;
   * hashCode uses the same function, so the two stay consistent.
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
