/*
 * Checked exception that carries another throwable in real, plus an optional request id and
 * last-message timestamp. The no-argument super() sets no message and no cause, so the wrapped
 * throwable is reachable only through getReal().
 */
package com.youdao.record.websocket;

import aa.Checks;
import aa.ConstructorMarker;

import androidx.annotation.Keep;

@Keep
public final class ExceptionWrapper extends Exception {

    private final Throwable real;
    private final String requestId;
    private final Long lastMessageTs;

    public final Throwable getReal() {
        return this.real;
    }

    public final String getRequestId() {
        return this.requestId;
    }

    public final Long getLastMessageTs() {
        return this.lastMessageTs;
    }

    public ExceptionWrapper(Throwable real, String requestId, Long lastMessageTs) {
        super();
        // The real parameter is checked as required before any field is assigned; requestId and
        // lastMessageTs may be null.
        Checks.requireParam(real, "real");
        this.real = real;
        this.requestId = requestId;
        this.lastMessageTs = lastMessageTs;
    }

    // mask 中置位的参数取默认值 null
    public ExceptionWrapper(Throwable real, String requestId, Long lastMessageTs, int mask, ConstructorMarker marker) {
        // Bit 2 clears requestId and bit 4 clears lastMessageTs. Example: mask 6 nulls both. Bit 1
        // would select real, which has no default, so real always passes through.
        this(real, (mask & 2) != 0 ? null : requestId, (mask & 4) != 0 ? null : lastMessageTs);
    }
}
