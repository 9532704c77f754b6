/*
 * Styles the small sample letter at the START side of FontSizeBar: a 16sp "A" in the headline
 * color with the gilroy_medium font, half the size of the large sample.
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

public final class MediumSampleStyle extends LambdaBase implements Function1<TextView, Unit> {
    public static final MediumSampleStyle INSTANCE = new MediumSampleStyle();

    public MediumSampleStyle() {
        super(1);
    }

    @Override public Unit invoke(TextView $this$textView) {
        Checks.checkParameter($this$textView, "$this$textView");
        $this$textView.setTextColor(ViewHelper.colorOf($this$textView, R.color.text_headline));
        $this$textView.setText("A");
        // setTextSize(float) takes scaled pixels, so this 16 follows the user's font scale
        // setting.
        $this$textView.setTextSize(16f);
        ViewExtensions.setFont($this$textView, R.font.gilroy_medium);
        return Unit.INSTANCE;
    }
}
