/*
 * Styles the centered text of RatingNormalPage: horizontal padding of 4 on each side converted by
 * ViewHelper.toPx, text size 12 and white text.
 */
package com.youdao.record.subscription.ui;

import android.widget.TextView;

import core.Unit;
import functions.Function1;
import support.LambdaBase;
import support.ViewHelper;

public final class CenterTextInit extends LambdaBase implements Function1 {
    public static final CenterTextInit INSTANCE = new CenterTextInit();

    public CenterTextInit() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        TextView textView = (TextView) obj;
        textView.setPadding(ViewHelper.toPx(4), 0, ViewHelper.toPx(4), 0);
        textView.setTextSize(12.0f);
        textView.setTextColor(-1);
        // 17 is Gravity.CENTER, centering the text both ways inside its padded box.
        textView.setGravity(17);
        return Unit.INSTANCE;
    }
}
