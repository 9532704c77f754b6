/*
 * Styles the TextView it receives with text size 12 and color -1, the ARGB int for opaque white,
 * and returns Unit.INSTANCE; it keeps no state, so the single INSTANCE is shared.
 */
package com.youdao.record.subscription.ui;

import android.widget.TextView;

import core.Unit;
import functions.Function1;
import support.LambdaBase;

public final class BottomTextInit extends LambdaBase implements Function1 {
    public static final BottomTextInit INSTANCE = new BottomTextInit();

    public BottomTextInit() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        TextView textView = (TextView) obj;
        textView.setTextSize(12.0f);
        textView.setTextColor(-1);
        return Unit.INSTANCE;
    }
}
