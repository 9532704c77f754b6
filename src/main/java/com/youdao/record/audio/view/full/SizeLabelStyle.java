/*
 * Styles FontSizeBar's title label: the type_size string at 14sp in the headline color with the
 * gilroy_medium font, the same color and font as the two sample letters.
 */
package com.youdao.record.audio.view.full;

import aa.ViewHelper;
import aa.Checks;
import aa.LambdaBase;

import android.widget.TextView;

import o9.Unit;

import x2.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

import z9.Function1;

public final class SizeLabelStyle extends LambdaBase implements Function1<TextView, Unit> {
    /**
     * One shared instance, since invoke keeps no state between calls.
     */
    public static final SizeLabelStyle INSTANCE = new SizeLabelStyle();

    public SizeLabelStyle() {
        super(1);
    }

    @Override public Unit invoke(TextView $this$textView) {
        Checks.checkParameter($this$textView, "$this$textView");
        $this$textView.setTextColor(ViewHelper.colorOf($this$textView, R.color.text_headline));
        $this$textView.setText(R.string.type_size);
        $this$textView.setTextSize(14f);
        ViewExtensions.setFont($this$textView, R.font.gilroy_medium);
        return Unit.INSTANCE;
    }
}
