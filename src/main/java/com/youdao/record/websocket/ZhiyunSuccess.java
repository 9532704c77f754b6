/*
 * Exception type with no message that carries an optional request id and last-message timestamp;
 * every field may be null.
 */
package com.youdao.record.websocket;

import aa.ConstructorMarker;

import androidx.annotation.Keep;

@Keep
public final class ZhiyunSuccess extends Exception {

    private final String requestId;
    private final Long lastMessageTs;

    public final String getRequestId() {
        return this.requestId;
    }

    public final Long getLastMessageTs() {
        return this.lastMessageTs;
    }

    public ZhiyunSuccess(String requestId, Long lastMessageTs) {
        this.requestId = requestId;
        this.lastMessageTs = lastMessageTs;
    }

    // mask 中置位的参数取默认值 null
    public ZhiyunSuccess(String requestId, Long lastMessageTs, int mask, ConstructorMarker marker) {
        // With no leading parameter, the bits here shift down: bit 1 clears requestId and bit 2
        // clears lastMessageTs.
        this((mask & 1) != 0 ? null : requestId, (mask & 2) != 0 ? null : lastMessageTs);
    }

    public ZhiyunSuccess() {
        // Mask 3 sets both bits, so this constructor yields null for both fields.
        this((String)null, (Long)null, 3, (ConstructorMarker)null);
    }
}
