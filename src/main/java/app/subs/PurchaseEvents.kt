package app.subs

import app.network.ApiValue
import tracking.status.SuccessType
import tracking.status.UnknownType

// Outcomes of an Adapty purchase, as statuses of the tracked "adapty-purchase" call.

object PurchaseSuccessEvent {
    val code: ApiValue = SuccessType
}

object PurchaseFailedEvent {
    val code: ApiValue = UnknownType
}

object PurchasePendingEvent {
    /**
     * A one-off ApiValue labelled Pending, created once with the object.
     */
    val code: ApiValue = object : ApiValue("Pending") {}
}
