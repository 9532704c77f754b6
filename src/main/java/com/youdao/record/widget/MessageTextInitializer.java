/*
 * Configures the message text that LoadingLayout builds: an 8dp margin through the helper, 14sp
 * text in the headline colour, centred, and hidden until needed.
 */
package com.youdao.record.widget;

import aa.LambdaBase;
import aa.ViewHelper;

import android.widget.TextView;

import o9.Unit;

import x2.ViewExtensions;

import z9.Function1;

public final class MessageTextInitializer extends LambdaBase implements Function1 {
    public static final MessageTextInitializer INSTANCE = new MessageTextInitializer();

    public MessageTextInitializer() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        TextView textView = (TextView) obj;
        ViewExtensions.setMargins$default(textView, 0, ViewHelper.dp(8), 0, 0, 13);
        textView.setTextSize(14.0f);
        textView.setTextColor(ViewHelper.color(textView, youdao.smart.voice.recorder.memo.transcribe.free.R.color.text_headline_1));
        // 17 is Gravity.CENTER and the 8 below is View.GONE, so the text stays hidden until
        // LoadingLayout.setMessage shows it.
        textView.setGravity(17);
        textView.setVisibility(8);
        return Unit.INSTANCE;
    }
}
