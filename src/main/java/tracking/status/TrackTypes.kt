package tracking.status

import app.network.ApiValue

// Outcomes of a tracked call (EventTracker.track), valued like the HTTP statuses.
object SuccessType : ApiValue("Succeed")
/**
 * Each value is the text sent as the event's status field.
 */
object TimeoutType : ApiValue("Timeout")
object UnknownType : ApiValue("Failed")
