package app.vip.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards every value to [function]; it equals any other observer adapting the same function.
 */
class FunctionObserver(val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function1<Any?, Unit> {
        return function
    }

    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Equal to any observer adapter wrapping an equal function, so LiveData.removeObserver works
     * with a fresh wrapper.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return function == other.getFunctionDelegate()
        }
        return false
    }

    /**
     * Hashes the function alone, matching equals.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
