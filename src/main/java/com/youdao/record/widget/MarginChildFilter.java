/*
 * Serves as the child predicate for LifecycleViewGroup.onMeasure, returning a Boolean rather than
 * a primitive. The single shared INSTANCE keeps no state, so reuse across views is harmless.
 */
package com.youdao.record.widget;

import aa.LambdaBase;

import android.view.View;
import android.view.ViewGroup;

import z9.Function1;

// Accepts only children whose layout params carry margins.
public final class MarginChildFilter extends LambdaBase implements Function1 {
    public static final MarginChildFilter INSTANCE = new MarginChildFilter();

    public MarginChildFilter() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        View child = (View) obj;
        return Boolean.valueOf(child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams);
    }
}
