/*
 * A shared initializer for the Home tab text view that gives it its size, padding, label, top icon
 * and touch feedback. It matches MoreTabInit except for the string and drawable.
 */
package com.youdao.record.home;

import android.view.Gravity;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import ui.ViewExt;
import ui.ViewHelper;

import viewext.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class HomeTabInit extends Lambda implements Function1 {
    public static final HomeTabInit instance = new HomeTabInit();

    public HomeTabInit() {
        super(1);
    }

    @Override
    public final Object invoke(Object p1) {
        // The null check throws on a null view, and the cast fails for anything that is not a
        // TextView.
        TextView v = (TextView) p1;
        Intrinsics.checkNotNullParameter(v, "$this$textView");
        // The 80dp minimum width keeps the tab target wide even with the short label and 10sp
        // text.
        v.setMinimumWidth(ViewHelper.dp(80));
        v.setPadding(ViewHelper.dp(16), 0, ViewHelper.dp(16), 0);
        v.setGravity(Gravity.CENTER);
        v.setTextSize(10.0F);
        v.setText(R.string.home);
        // The icon goes in the top slot with a 3dp gap, which is the slot
        // HomeNavigationLayout.styleTab reads to tint it.
        ViewExtensions.setDrawableTop(v, R.drawable.ic_home, ViewHelper.dp(3));
        ViewExt.setSelectableBackground(v);
        return Unit.INSTANCE;
    }
}
