/*
 * Turns an Adapty callback into the result of a suspended coroutine. On Success it resumes the
 * continuation with the value and tracks a success event. On Error it closes the activity's
 * progress dialog at once, logs and tracks the failure, and finishes the activity.
 */
package subscription.paywall

import com.adapty.utils.AdaptyResult
import com.cydetro.subscription.adapty.AdaptySubscribeActivity
import analytics.AnalyticsLogger
import tracking.status.UnknownType as LoadFailed
import tracking.status.SuccessType as LoadSucceeded
import tracking.EventTracker as LoadTracker
import kotlin.Result
import kotlin.Unit
import kotlin.coroutines.Continuation

class PurchaseResultHandler<T>(
    private val continuation: Continuation<Result<T>>,
    private val eventName: String,
    private val startTime: Long,
    private val activity: AdaptySubscribeActivity
) : (AdaptyResult<T>) -> Unit {
    override fun invoke(result: AdaptyResult<T>) {
        val eventStartTimeMs = startTime
        val analyticsEventName = eventName
        if (result is AdaptyResult.Success) {
            val profile = result.value
            // The outer Result is what resumeWith takes, and the inner Result<T> is the
            // continuation's own type, so the value is wrapped twice.
            continuation.resumeWith(Result.success(Result.success(profile)))
            LoadTracker.track(analyticsEventName, eventStartTimeMs, LoadSucceeded, null)
        } else if (result is AdaptyResult.Error) {
            (activity.progressDialog.value as PaywallProgressDialog).dismissImmediately()
            // The error event name is eventName with "-error" appended, so "purchase" becomes
            // "purchase-error", and the error's string form goes in extraParameter.
            AnalyticsLogger.logEvent(
                eventName = analyticsEventName + "-error",
                extraParameter = result.error.toString()
            )
            // Uses the same start time as the success case, with the error message as the detail
            // instead of null.
            LoadTracker.track(analyticsEventName, eventStartTimeMs, LoadFailed, result.error.message)
            activity.finish()
        }
    }
}
