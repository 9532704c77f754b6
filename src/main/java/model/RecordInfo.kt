package model

/** Time recorded so far: [duration] in seconds, [millis] in milliseconds. */
data class RecordInfo(val duration: Int, val millis: Long)
