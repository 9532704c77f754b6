/*
 * Configures the first rating title: its string resource, text size 13, white text and a drawable
 * on the start side, spaced 12 from the text after ViewHelper.toPx. Unlike the second and third
 * titles it sets no margin, so RatingFirstPage places it right at the computed top.
 */
package com.youdao.record.subscription.ui;

import android.widget.TextView;

import core.Unit;
import functions.Function1;
import support.LambdaBase;
import support.ViewHelper;
import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class FirstTitleInit extends LambdaBase implements Function1 {
    public static final FirstTitleInit INSTANCE = new FirstTitleInit();

    public FirstTitleInit() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        TextView textView = (TextView) obj;
        textView.setText(R.string.rating_title_1);
        textView.setTextSize(13.0f);
        textView.setTextColor(-1);
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_rating_page_1, 0, 0, 0);
        textView.setCompoundDrawablePadding(ViewHelper.toPx(12));
        return Unit.INSTANCE;
    }
}
