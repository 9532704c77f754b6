package app.ui.recording

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * [Observer] that forwards to a function, with `equals`/`hashCode`
 * defined by that function.
 */
class FunctionObserver<T>(private val function: Function1<T?, Unit>) : Observer<T?>, FunctionAdapter {

    /**
     * Exposes the wrapped function so two wrappers around the same function compare equal.
     */
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: T?) = function(t)

    /**
     * Equality makes removing an observer work with a fresh wrapper of the same function.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()

    override fun hashCode(): Int = function.hashCode()
}
