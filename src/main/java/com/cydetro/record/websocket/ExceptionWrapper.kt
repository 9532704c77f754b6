/*
 * Wraps any Throwable as an Exception with optional request id and timestamps.
 */
package com.cydetro.record.websocket

import androidx.annotation.Keep

@Keep
class ExceptionWrapper(val real: Throwable, val requestId: String? = null, val lastMessageTs: Long? = null, val clickTs: Long? = null) : Exception()
