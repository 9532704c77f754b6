/*
 * Styles a TextView as the app-name heading: the app_name string at 27 sp in bold Gilroy and the
 * text_headline color, offset by 20 dp through ViewExtensions.applyLayout. AboutLayout passes
 * INSTANCE as the setup callback for its name view.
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

public final class AboutAppNameStyle extends LambdaBase implements Function1 {
    /**
     * Holds no state, so one shared instance can style every text view it is given.
     */
    public static final AboutAppNameStyle INSTANCE = new AboutAppNameStyle();

    public AboutAppNameStyle() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        TextView textView = (TextView) o;
        Checks.checkParameter(textView, "$this$textView");
        ViewExtensions.applyLayout(textView, 0, ViewHelper.dpToPx(20), 0, 0, 13);
        textView.setText(R.string.app_name);
        textView.setTextSize(27.0f);
        textView.setTextColor(ViewHelper.color(textView, R.color.text_headline));
        int fontRes = R.font.gilroy_bold;
        ViewExtensions.setFont(textView, fontRes);
        // Unit.INSTANCE is returned because Function1.invoke must yield an object.
        return Unit.INSTANCE;
    }
}
