/*
 * A shared, stateless Kotlin-style initializer that FileShareTransPopup hands to ViewFactory to
 * set up its close button.
 */
package com.youdao.record.home;

import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import ui.ViewHelper;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class CloseIconInit extends Lambda implements Function1 {
    public static final CloseIconInit INSTANCE = new CloseIconInit();

    public CloseIconInit() {
        super(1);
    }

    @Override
    public final Object invoke(Object p1) {
        // The check throws if the view is null, and the cast fails for anything that is not an
        // ImageView.
        ImageView v = (ImageView) p1;
        Intrinsics.checkNotNullParameter(v, "$this$imageView");
        v.setImageResource(R.drawable.ic_close);
        // The 10dp padding on every side grows the view around the icon without scaling the icon.
        int padding = ViewHelper.dp(10);
        v.setPadding(padding, padding, padding, padding);
        return Unit.INSTANCE;
    }
}
