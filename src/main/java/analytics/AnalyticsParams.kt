/*
 * Mutable defaults that AnalyticsLogger attaches to every event.
 */
package analytics

class AnalyticsParams(
    var isVip: String = "NOT_VIP",
    var transcriptionLanguage: String = "",
    var langTranscriptionLan: String = "",
)
