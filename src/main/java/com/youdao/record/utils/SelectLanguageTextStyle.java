/*
 * Styles a TextView as the language picker's title with the select-import-language text, 20sp
 * headline-coloured semibold text, and 8 dp of padding at the sides with 28 dp above and below. It
 * returns Unit so it fits a one-argument styling function.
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

public final class SelectLanguageTextStyle extends LambdaBase implements Function1 {
    public static final SelectLanguageTextStyle INSTANCE = new SelectLanguageTextStyle();

    public SelectLanguageTextStyle() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        TextView $this$textView = (TextView) obj;
        Checks.checkNotNullParameter($this$textView, "$this$textView");
        $this$textView.setText(R.string.select_import_language);
        $this$textView.setTextSize(20.0f);
        $this$textView.setGravity(17);
        $this$textView.setPadding(ViewHelper.dpToPx(8), ViewHelper.dpToPx(28), ViewHelper.dpToPx(8), ViewHelper.dpToPx(28));
        $this$textView.setTextColor(ViewHelper.getColor($this$textView, R.color.text_headline));
        ViewExtensions.setFont($this$textView, R.font.gilroy_semibold);
        return Unit.INSTANCE;
    }
}
