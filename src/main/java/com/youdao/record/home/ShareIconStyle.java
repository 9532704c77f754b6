package com.youdao.record.home;

import aa.ViewHelper;
import aa.Checks;
import aa.LambdaBase;

import android.widget.ImageView;

import o9.Unit;

import x2.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

import z9.Function1;

public final class ShareIconStyle extends LambdaBase implements Function1 {
    public static final ShareIconStyle INSTANCE = new ShareIconStyle();

    public ShareIconStyle() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        ImageView view = (ImageView) obj;
        Checks.checkNotNullParameter(view, "$this$imageView");
        // HomeShareCard uses this view's left margin as its start offset and its width plus
        // margins as the start of the text column, so changing these values shifts all three
        // texts.
        ViewExtensions.setMargins(view, ViewHelper.dp(12), 0, ViewHelper.dp(10), 0, 10);
        view.setImageResource(R.drawable.ic_home_share);
        return Unit.INSTANCE;
    }
}
