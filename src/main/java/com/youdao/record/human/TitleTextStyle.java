/*
 * Styles a TextView as the guide's title: one non-zero margin, the title string resource, the
 * brand colour looked up through the view, size 14 and the Gilroy semibold font. The shared
 * instance is handed to HumanGuideLayout.
 */
package com.youdao.record.human;

import aa.Checks;
import aa.LambdaBase;
import aa.ViewHelper;

import android.widget.TextView;

import o9.Unit;

import x2.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

import z9.Function1;

public final class TitleTextStyle extends LambdaBase implements Function1<TextView, Unit> {
    public static final TitleTextStyle instance = new TitleTextStyle();

    public TitleTextStyle() {
        super(1);
    }

    @Override
    public final Unit invoke(TextView titleText) {
        Checks.checkNotNullParameter(titleText, "$this$textView");

        ViewExtensions.setMargins(titleText,
                ViewHelper.dp(4),
                0,
                0,
                0,
                14);

        titleText.setText(R.string.expert_human_transcription);

        titleText.setTextColor(ViewHelper.color(titleText, R.color.brand));
        // Size 14 is in scaled pixels, two larger than the description shown under the title.
        titleText.setTextSize(14);
        ViewExtensions.setFont(titleText, R.font.gilroy_semibold);

        return Unit.INSTANCE;
    }
}
