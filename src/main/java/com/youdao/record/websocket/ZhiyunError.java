/*
 * Checked exception whose message is the target string, carrying an optional request id and
 * last-message timestamp.
 */
package com.youdao.record.websocket;

import aa.ConstructorMarker;

import androidx.annotation.Keep;

@Keep
public final class ZhiyunError extends Exception {

    private final String requestId;
    private final Long lastMessageTs;

    public final String getRequestId() {
        return this.requestId;
    }

    public final Long getLastMessageTs() {
        return this.lastMessageTs;
    }

    public ZhiyunError(String target, String requestId, Long lastMessageTs) {
        super(target);
        this.requestId = requestId;
        this.lastMessageTs = lastMessageTs;
    }

    // mask 中置位的参数取默认值 null
    public ZhiyunError(String target, String requestId, Long lastMessageTs, int mask, ConstructorMarker marker) {
        // Bit 1 would select target and is not tested, so target always passes through. Example:
        // mask 2 nulls requestId and keeps lastMessageTs.
        this(target, (mask & 2) != 0 ? null : requestId, (mask & 4) != 0 ? null : lastMessageTs);
    }
}
