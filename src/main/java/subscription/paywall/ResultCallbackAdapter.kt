package subscription.paywall

import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback

/** A function as an Adapty result callback. */
class ResultCallbackAdapter<T>(private val handler: (AdaptyResult<T>) -> Unit) : ResultCallback<T> {
    /**
     * Both success and error arrive here; the handler must tell them apart.
     */
    override fun onResult(result: AdaptyResult<T>) = handler(result)
}
