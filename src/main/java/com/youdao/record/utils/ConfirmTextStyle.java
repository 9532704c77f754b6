/*
 * Styles a TextView as the language picker's confirm button with the confirm label, 20sp text, the
 * brand colour and a semibold font, and returns Unit so it can be passed wherever a one-argument
 * styling function is expected.
 */
package com.youdao.record.utils;

import aa.Checks;
import aa.LambdaBase;
import aa.ViewHelper;

import android.widget.TextView;

import o9.Unit;

import x2.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

import z9.Function1;

public final class ConfirmTextStyle extends LambdaBase implements Function1 {
    public static final ConfirmTextStyle INSTANCE = new ConfirmTextStyle();

    public ConfirmTextStyle() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        TextView $this$textView = (TextView) obj;
        Checks.checkNotNullParameter($this$textView, "$this$textView");
        $this$textView.setText(R.string.confirm);
        $this$textView.setTextSize(20.0f);
        $this$textView.setGravity(17);
        // The button gets 40 dp of padding on each side and 15 dp above and below the text.
        $this$textView.setPadding(ViewHelper.dpToPx(40), ViewHelper.dpToPx(15), ViewHelper.dpToPx(40), ViewHelper.dpToPx(15));
        $this$textView.setTextColor(ViewHelper.getColor($this$textView, R.color.brand));
        ViewExtensions.setFont($this$textView, R.font.gilroy_semibold);
        return Unit.INSTANCE;
    }
}
