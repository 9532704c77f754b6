/*
 * Styles the illustration in the limit panel with 16dp margins on the start, top and end sides and
 * the total-limit drawable. TimeLimitedLayout uses the one shared instance.
 */
package com.youdao.record.vip;

import android.widget.ImageView;

import extensions.ViewExtensions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import ui.ViewHelper;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class TotalLimitedIconStyler extends Lambda implements Function1 {
    public static final TotalLimitedIconStyler INSTANCE = new TotalLimitedIconStyler();

    public TotalLimitedIconStyler() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        ImageView imageView = (ImageView) obj;
        // There is no bottom margin; the action button's own 30dp top margin supplies the gap
        // below the illustration.
        ViewExtensions.updateMargins(imageView, ViewHelper.dp(16), ViewHelper.dp(16), ViewHelper.dp(16), 0, 8);
        imageView.setImageResource(R.drawable.ic_total_limited);
        return Unit.INSTANCE;
    }
}
