/*
 * Adapts a Kotlin function to a LiveData Observer.
 */
package audio.play.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserverWrapper<T>(private val function: Function1<T, Unit>) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    /**
     * Two wrappers around the same function count as equal, so removeObserver can match an
     * observer that was added through a different wrapper instance.
     */
    override fun equals(other: Any?): Boolean {
        return if (other !is Observer<*> || other !is FunctionAdapter) false
        else function == other.functionDelegate
    }

    /**
     * Hashes the wrapped function so that hashCode agrees with equals.
     */
    override fun hashCode(): Int = function.hashCode()
}
