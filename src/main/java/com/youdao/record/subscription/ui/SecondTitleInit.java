/*
 * Configures the second rating title like the first, with its own string and drawable. It also
 * sets a margin of 12, via ViewHelper.toPx and ViewExtensions.updateMargins. RatingFirstPage reads
 * this title's topMargin as the gap below the first title.
 */
package com.youdao.record.subscription.ui;

import android.widget.TextView;

import core.Unit;
import functions.Function1;
import support.LambdaBase;
import support.ViewHelper;
import views.ViewExtensions;
import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class SecondTitleInit extends LambdaBase implements Function1 {
    public static final SecondTitleInit INSTANCE = new SecondTitleInit();

    public SecondTitleInit() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        TextView textView = (TextView) obj;
        ViewExtensions.updateMargins(textView, 0, ViewHelper.toPx(12), 0, 0, 13);
        textView.setText(R.string.rating_title_2);
        textView.setTextSize(13.0f);
        textView.setTextColor(-1);
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_rating_page_2, 0, 0, 0);
        textView.setCompoundDrawablePadding(ViewHelper.toPx(12));
        return Unit.INSTANCE;
    }
}
