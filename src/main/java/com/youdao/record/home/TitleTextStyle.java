/*
 * Styles the card's title as a one-argument function: margins, the gift-to-your-friend string, a
 * 20sp starting size, uniform auto-sizing where available, the headline colour and the semibold
 * font resource, then returns Unit.
 */
package com.youdao.record.home;

import aa.ViewHelper;
import aa.LambdaBase;

import android.os.Build;
import android.widget.TextView;

import androidx.fragment.app.v0_2;

import o9.Unit;

import s0.TextViewSupport;

import s0.AutoSizeable;

import x2.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

import z9.Function1;

public final class TitleTextStyle extends LambdaBase implements Function1 {
    public static final TitleTextStyle INSTANCE = new TitleTextStyle();

    public TitleTextStyle() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        TextView textView = (TextView) obj;
        ViewExtensions.setMargins(textView, 0, v0_2.d(textView, "$this$textView", 24), ViewHelper.dp(16), 0, 9);
        textView.setText(R.string.exclusive_gift_to_your_friend);
        textView.setTextSize(20.0f);
        // From API 27 the platform TextView auto-sizes directly, and type 1 is uniform
        // auto-sizing. On older versions only views implementing AutoSizeable get it; a plain
        // TextView there keeps the fixed 20sp.
        if (Build.VERSION.SDK_INT >= 27) {
            TextViewSupport.Api27.setAutoSizeTextTypeWithDefaults(textView, 1);
        }
        else if (textView instanceof AutoSizeable) {
            ((AutoSizeable) textView).setAutoSizeTextTypeWithDefaults(1);
        }
        textView.setTextColor(ViewHelper.getColor(textView, R.color.text_headline));
        ViewExtensions.setFontRes(textView, R.font.gilroy_semibold);
        return Unit.INSTANCE;
    }
}
