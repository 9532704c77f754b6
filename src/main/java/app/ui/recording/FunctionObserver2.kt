/*
 * Adapts a one-argument function into a LiveData Observer and forwards each changed value to it.
 * The wrapped function is also exposed as the function delegate, and both equality and hashing are
 * based on it, so the two stay consistent.
 */
package app.ui.recording

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver2(private val function: Function1<*, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*>
        = this.function

    override fun onChanged(value: Any?) {
        // The cast is unchecked, so it assumes the observed value type matches the function's
        // parameter; a mismatch fails only when the function runs.
        @Suppress("UNCHECKED_CAST") (function as (Any?) -> Unit).invoke(value)
    }

    // Equal to any observer adapter that wraps the same function
    override fun equals(other: Any?): Boolean {
        val cond: Boolean
        if (other !is Observer<*> || other !is FunctionAdapter) {
            cond = false
        } else {
            cond = function == other.functionDelegate
        }
        return cond
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
