/*
 * Styles the terms tab label like the privacy one, but with the terms string and the normal Gilroy
 * font.
 */
package com.youdao.record.more.ui;

import aa.Checks;
import aa.LambdaBase;
import aa.ViewHelper;

import android.widget.TextView;

import o9.Unit;

import x2.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

import z9.Function1;

public final class TermsTabTextStyle extends LambdaBase implements Function1 {
    public static final TermsTabTextStyle INSTANCE = new TermsTabTextStyle();

    public TermsTabTextStyle() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        TextView textView = (TextView) o;
        Checks.checkParameter(textView, "$this$textView");
        textView.setText(R.string.terms);
        textView.setPadding(ViewHelper.dpToPx(16), 0, ViewHelper.dpToPx(16), 0);
        textView.setTextSize(14.0f);
        // Normal weight matches selectTab(true), the state PrivacyLayout starts in.
        // selectTab(false) later switches this tab to semibold.
        int fontRes = R.font.gilroy_normal;
        // 17 is Gravity.CENTER, which centres the label within its padded width and 36 dp height.
        textView.setGravity(17);
        ViewExtensions.setFont(textView, fontRes);
        return Unit.INSTANCE;
    }
}
