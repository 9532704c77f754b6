/*
 * Runs one of five kinds of background work chosen by the kind code, casting the four untyped
 * constructor values to the types each branch expects. Kind 0 looks up a transport backend for a
 * destination, decorates the pending event, stores it through the event store's runCritical and
 * reports the outcome to a schedule callback. Kinds 1 and 2 query billing details by reflection,
 * passing a runtime proxy of the listener interface. Kind 3 predicts an app event name for a
 * clicked button and caches it by path id. Every other kind dispatches a request.
 */
package app.tasks

import api.RequestDispatcher
import api.RequestHolder
import api.RequestResult
import api.RequestTask

import backend.BackendRegistry

import billing.ProductDetailsHandler
import billing.ProductDetailsQuery
import billing.ProductType
import billing.ReflectionUtils
import billing.SkuDetailsHandler
import billing.SkuDetailsQuery

import java.lang.reflect.Proxy
import java.util.Locale

import ml.ModelTask
import ml.SocketSession

import org.json.JSONObject

import remote.RemoteBackend

import safety.CrashGuard

import schedule.ScheduleCallback

import sdk.SdkSettings

import storage.EventStore

import suggest.FeatureBuilder
import suggest.PredictionCache
import suggest.PredictionLogger
import suggest.ViewClickHandler

import transport.Destination
import transport.PendingEvent

import util.JsonSets

import work.SchedulerTask

/**
 * The meaning of target, arg1, callback and arg3 depends on kind. In every branch the casts come
 * before any try block, so a null or mismatched value throws out of run.
 */
class BackgroundTask(
    val target: Any?,
    val arg1: Any?,
    val callback: Any?,
    val arg3: Any?,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            // In kind 0, target is the EventScheduler, arg1 the Destination, callback the
            // ScheduleCallback and arg3 the PendingEvent.
            0 -> {
                val scheduler = target as EventScheduler
                val callback = callback as ScheduleCallback
                val event = arg1 as Destination
                val request = arg3 as PendingEvent
                try {
                    val backend = (scheduler.backendRegistry as BackendRegistry).get(event.backendName())
                    // An unregistered backend name is reported to the callback as an
                    // IllegalArgumentException, and nothing is stored.
                    if (backend == null) {
                        val message = "Transport backend '" + event.backendName() + "' is not registered"
                        EventScheduler.LOGGER.warning(message)
                        callback.onSchedule(IllegalArgumentException(message))
                    } else {
                        // The decorated event goes to a SchedulerTask run through runCritical, and
                        // onSchedule(null) is called only after runCritical returns.
                        val transportRuntime = (backend as RemoteBackend).decorate(request)
                        (scheduler.eventStore as EventStore).runCritical(
                            SchedulerTask(scheduler, event, transportRuntime, 1)
                        )
                        callback.onSchedule(null)
                    }
                } catch (e: Exception) {
                    // Exceptions from lookup, decoration or storage are logged and passed to the
                    // callback instead of propagating.
                    EventScheduler.LOGGER.warning("Error scheduling event " + e.message)
                    callback.onSchedule(e)
                }
            }
            // In kind 1, arg1 is the Runnable given to the response handler, callback the product
            // type and arg3 the list of product ids.
            1 -> {
                val listener = target as SkuDetailsQuery
                val skuDetailsResponseListener = arg1 as Runnable
                val skuType = callback as ProductType
                val resolvedSkuList = arg3 as java.util.ArrayList<String>
                // Nothing runs while CrashGuard has this class disabled, and any throwable inside
                // the try goes to CrashGuard.handleCrash instead of propagating.
                if (!CrashGuard.isDisabled(SkuDetailsQuery::class.java)) {
                    try {
                        // The proxy implements the listener interface using that interface's class
                        // loader, and routes every call to SkuDetailsHandler.
                        val listenerProxy = Proxy.newProxyInstance(
                            listener.listenerClass.classLoader,
                            arrayOf(listener.listenerClass),
                            SkuDetailsHandler(listener, skuDetailsResponseListener)
                        )
                        val billingParams: Any? = listener.resolver.resolve(skuType, resolvedSkuList)
                        // Calls the stored method reflectively, passing the billing client, the
                        // resolved params and the proxy.
                        ReflectionUtils.invokeMethod(
                            listener.clazz, listener.method, listener.getBillingClient(), billingParams, listenerProxy
                        )
                    } catch (e: Throwable) {
                        CrashGuard.handleCrash(e, SkuDetailsQuery::class.java)
                    }
                }
            }
            // Kind 2 mirrors kind 1 for product details. The difference is that the handler
            // receives the Runnable wrapped in an array, and the reflective call is skipped when
            // queryProducts returns null.
            2 -> {
                val listener = target as ProductDetailsQuery
                val skuDetailsResponseListener = arg1 as Runnable
                val skuType = callback as ProductType
                val resolvedSkuList = arg3 as java.util.ArrayList<String>
                if (!CrashGuard.isDisabled(ProductDetailsQuery::class.java)) {
                    try {
                        val listenerProxy = Proxy.newProxyInstance(
                            listener.listenerClass.classLoader,
                            arrayOf(listener.listenerClass),
                            ProductDetailsHandler(listener, arrayOf<Any>(skuDetailsResponseListener))
                        )
                        val billingParams: Any? = listener.queryProducts(skuType, resolvedSkuList)
                        if (billingParams != null) {
                            ReflectionUtils.invokeMethod(
                                listener.clazz, listener.method, listener.getBillingClient(), billingParams, listenerProxy
                            )
                        }
                    } catch (e: Throwable) {
                        CrashGuard.handleCrash(e, ProductDetailsQuery::class.java)
                    }
                }
            }
            // In kind 3, target is the view's JSON, arg1 the button text, callback the
            // ViewClickHandler and arg3 the path id used as the cache key.
            3 -> {
                val supportView = target as JSONObject
                val buttonText = arg1 as String
                val viewHierarchy = callback as ViewClickHandler
                val pathID = arg3 as String
                if (!CrashGuard.isDisabled(ViewClickHandler::class.java)) {
                    try {
                        // Exceptions from feature building or prediction are swallowed here, so
                        // only throwables that are not Exceptions reach CrashGuard.handleCrash.
                        try {
                            val language = SdkSettings.getContext()
                            // The described context string, lowercased with the default locale,
                            // feeds both feature builders.
                            val locale = JsonSets.describe(language).lowercase(Locale.getDefault())
                            val buttonFeatures = FeatureBuilder.buttonFeatures(locale, supportView)
                            val textFeature = FeatureBuilder.textFeature(buttonText, viewHierarchy.screenName, locale)
                            // No prediction is made when the button features are null.
                            if (buttonFeatures != null) {
                                val results = SocketSession.predict(
                                    ModelTask.MTML_APP_EVENT_PREDICTION, arrayOf(buttonFeatures), arrayOf(textFeature)
                                )
                                if (results != null) {
                                    // Only the first result is used. For example, "other" is
                                    // cached under pathID but not logged.
                                    val eventName = results[0]
                                    PredictionCache.put(pathID, eventName)
                                    if (eventName != "other") {
                                        PredictionLogger.log(eventName, buttonText, buttonFeatures)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    } catch (e: Throwable) {
                        CrashGuard.handleCrash(e, ViewClickHandler::class.java)
                    }
                }

            }
            else -> {
                // Reached for kind 4 or any value outside 0 to 3, including negatives. Target
                // supplies the code, and arg1 dispatches it with callback as the task and arg3 as
                // the result.
                val access = (target as RequestHolder).code
                (arg1 as RequestDispatcher).dispatch(access, callback as RequestTask, arg3 as RequestResult)
            }
        }
    }

}
