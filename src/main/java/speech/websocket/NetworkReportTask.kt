package speech.websocket

import java.net.InetAddress

class NetworkReportTask(val eventId: String, val api: String, val startTime: Long,
    val throwable: Throwable) : () -> Unit {
    /**
     * Resolving the host blocks on DNS, so this runs through DimenUtils.post rather than on the
     * socket callback thread; any exception drops the report silently.
     */
    override fun invoke() {
        try {
            // The failure is only reported once the host resolves again
            val byName = InetAddress.getByName("www.google.com")
            if (!byName.equals("")) {
                EventReporter.logFailure(eventId, api, startTime, throwable)
            }
        } catch (e: Exception) {
        }
    }
}
