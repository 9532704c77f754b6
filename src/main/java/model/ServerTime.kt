package model

/** The time server's answer (TranscribeApi.getServerTime): its clock in milliseconds. */
data class ServerTime(val timestamp: Long = 0L)
