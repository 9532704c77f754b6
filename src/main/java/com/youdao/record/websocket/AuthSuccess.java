/*
 * An exception carrying an optional request id, whose no-argument and default-arguments
 * constructors both store null.
 */
package com.youdao.record.websocket;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep

public final class AuthSuccess extends Exception {

    /**
     * May be null.
     */
    private final String requestId;

    public AuthSuccess() {
        // Mask 1 sets bit 0, so the null argument is discarded and the default applies.
        this(null, 1, null);
    }

    public AuthSuccess(String requestId) {
        this.requestId = requestId;
    }

    // Default-arguments constructor: bit 0 of the mask selects a null request id.
    public AuthSuccess(String requestId, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? null : requestId);
    }


    public final String getRequestId() {
        return this.requestId;
    }
}
