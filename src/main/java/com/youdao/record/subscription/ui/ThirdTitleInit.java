/*
 * Configures the third rating title like the second, with its own string and drawable. It gets a
 * margin of 12 through ViewHelper.toPx and ViewExtensions.updateMargins. RatingFirstPage adds this
 * title's topMargin below the second title's bottom when placing it.
 */
package com.youdao.record.subscription.ui;

import android.widget.TextView;

import core.Unit;
import functions.Function1;
import support.LambdaBase;
import support.ViewHelper;
import views.ViewExtensions;
import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class ThirdTitleInit extends LambdaBase implements Function1 {
    public static final ThirdTitleInit INSTANCE = new ThirdTitleInit();

    public ThirdTitleInit() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        TextView textView = (TextView) obj;
        ViewExtensions.updateMargins(textView, 0, ViewHelper.toPx(12), 0, 0, 13);
        textView.setText(R.string.rating_title_3);
        textView.setTextSize(13.0f);
        textView.setTextColor(-1);
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_rating_page_3, 0, 0, 0);
        textView.setCompoundDrawablePadding(ViewHelper.toPx(12));
        return Unit.INSTANCE;
    }
}
