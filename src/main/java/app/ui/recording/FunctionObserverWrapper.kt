/*
 * Lets a Kotlin function serve as a LiveData Observer, passing each emitted value straight to it.
 */
package app.ui.recording

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a function to a LiveData [Observer]; wrappers of the same function are equal.
 */
class FunctionObserverWrapper(private val function: Function1<*, Unit>) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        // The cast is unchecked, so the wrapped function must accept whatever type the observed
        // LiveData emits.
        @Suppress("UNCHECKED_CAST") (function as (Any?) -> Unit).invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any Observer that also implements FunctionAdapter can compare equal, not only this
        // class, as long as its delegate equals this function.
        if (!(other is Observer<*> && other is FunctionAdapter)) return false
        val otherFunction = (other as FunctionAdapter).getFunctionDelegate()
        return function == otherFunction
    }

    override fun hashCode(): Int = function.hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
