/*
 * The default tab listener for HomeNavigationLayout: it takes a tab index and does nothing with
 * it.
 */
package com.youdao.record.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpTabSelectListener extends Lambda implements Function1 {
    public static final NoOpTabSelectListener instance = new NoOpTabSelectListener();

    public NoOpTabSelectListener() {
        super(1);
    }

    @Override
    public final Object invoke(Object p1) {
        ((Number) p1).intValue();
        return Unit.INSTANCE;
    }
}
