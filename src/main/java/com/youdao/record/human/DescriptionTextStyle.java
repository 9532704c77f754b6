/*
 * Styles a TextView as the guide's description line: margins, the description string resource,
 * opaque white text at size 12 and the normal sans-serif typeface. The shared instance is passed
 * to the layout that builds the view.
 */
package com.youdao.record.human;

import aa.Checks;
import aa.LambdaBase;
import aa.ViewHelper;

import android.graphics.Typeface;
import android.widget.TextView;

import o9.Unit;

import x2.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

import z9.Function1;

public final class DescriptionTextStyle extends LambdaBase implements Function1<TextView, Unit> {
    public static final DescriptionTextStyle instance = new DescriptionTextStyle();

    public DescriptionTextStyle() {
        super(1);
    }

    @Override
    public final Unit invoke(TextView descriptionText) {
        Checks.checkNotNullParameter(descriptionText, "$this$textView");

        ViewExtensions.setMargins(descriptionText,
                ViewHelper.dp(4),
                ViewHelper.dp(4),
                0,
                ViewHelper.dp(2),
                4);

        descriptionText.setText(R.string.expert_human_transcription_content);
        // 0xFFFFFFFF is ARGB with full alpha, so the text is opaque white whatever the theme.
        descriptionText.setTextColor(0xFFFFFFFF);
        descriptionText.setTextSize(12);
        descriptionText.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));


        return Unit.INSTANCE;
    }
}
