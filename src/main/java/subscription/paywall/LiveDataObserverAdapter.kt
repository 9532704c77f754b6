package subscription.paywall

import androidx.lifecycle.Observer

/** A function as a LiveData observer. */
class LiveDataObserverAdapter<T>(private val onChange: (T) -> Unit) : Observer<T> {
    /**
     * Every change, including the current value when the observer becomes active, goes to
     * onChange.
     */
    override fun onChanged(value: T) = onChange(value)
}
