/*
 * Exception holding a message, optional request id, timestamps and close code.
 */
package com.cydetro.record.websocket

import androidx.annotation.Keep

@Keep
class ZhiyunError(message: String?, val requestId: String? = null, val lastMessageTs: Long? = null, val closeCode: String?, val clickTs: Long? = null) : Exception(message)
