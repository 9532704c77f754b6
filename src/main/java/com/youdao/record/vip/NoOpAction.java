/*
 * Supplies one shared zero-argument function that does nothing and returns Unit; TimeLimitedLayout
 * uses it as its initial dismiss callback.
 */
package com.youdao.record.vip;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoOpAction extends Lambda implements Function0 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    public NoOpAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
