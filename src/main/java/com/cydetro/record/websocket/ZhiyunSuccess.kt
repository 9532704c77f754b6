/*
 * Success result passed as an Exception, with optional request id and timestamps.
 */
package com.cydetro.record.websocket

import androidx.annotation.Keep

@Keep
class ZhiyunSuccess(val requestId: String? = null, val lastMessageTs: Long? = null, val clickTs: Long? = null) : Exception()
