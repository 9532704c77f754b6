/*
 * Styles the privacy tab label: the privacy string at 14 sp, centred, with 16 dp padding on both
 * sides and the semibold Gilroy font. PrivacyLayout passes INSTANCE when it creates the tab.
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

public final class PrivacyTabTextStyle extends LambdaBase implements Function1 {
    public static final PrivacyTabTextStyle INSTANCE = new PrivacyTabTextStyle();

    public PrivacyTabTextStyle() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        TextView textView = (TextView) o;
        Checks.checkParameter(textView, "$this$textView");
        textView.setText(R.string.privacy);
        textView.setPadding(ViewHelper.dpToPx(16), 0, ViewHelper.dpToPx(16), 0);
        textView.setTextSize(14.0f);
        // Semibold matches what selectTab(true) sets, because the privacy tab starts out selected.
        int fontRes = R.font.gilroy_semibold;
        // 17 is Gravity.CENTER.
        textView.setGravity(17);
        ViewExtensions.setFont(textView, fontRes);
        return Unit.INSTANCE;
    }
}
