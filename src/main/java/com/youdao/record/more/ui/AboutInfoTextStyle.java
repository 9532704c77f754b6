/*
 * Styles the TextView under the app name with whatever AppInfo.describe returns, at 14 sp in the
 * text_headline_1 color with an 8 dp offset. AboutLayout passes INSTANCE as the setup callback for
 * its description view.
 */
package com.youdao.record.more.ui;

import aa.Checks;
import aa.LambdaBase;
import aa.ViewHelper;

import android.widget.TextView;

import e8.AppInfo;

import l8.App;

import o9.Unit;

import x2.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

import z9.Function1;

public final class AboutInfoTextStyle extends LambdaBase implements Function1 {
    public static final AboutInfoTextStyle INSTANCE = new AboutInfoTextStyle();

    public AboutInfoTextStyle() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        TextView textView = (TextView) o;
        Checks.checkParameter(textView, "$this$textView");
        ViewExtensions.applyLayout(textView, 0, ViewHelper.dpToPx(8), 0, 0, 13);
        App app = App.instance;
        // The text is built from the application context held by App.ApplicationHolder, not from
        // the view's own context, and is built again on each invoke.
        textView.setText(AppInfo.describe(App.ApplicationHolder.get()));
        textView.setTextSize(14.0f);
        textView.setTextColor(ViewHelper.color(textView, R.color.text_headline_1));
        return Unit.INSTANCE;
    }
}
