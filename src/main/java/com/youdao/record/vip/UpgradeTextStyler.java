/*
 * Styles the small upgrade hint under the time text: a fixed upgrade label in the headline color
 * at 40% opacity, a 9sp medium font, and a 2dp top and 9dp bottom margin.
 */
package com.youdao.record.vip;

import android.widget.TextView;

import androidx.fragment.app.v0_2;

import extensions.ViewExtensions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import ui.ViewHelper;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class UpgradeTextStyler extends Lambda implements Function1 {
    public static final UpgradeTextStyler INSTANCE = new UpgradeTextStyler();

    public UpgradeTextStyler() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        TextView textView = (TextView) obj;
        // The 9dp bottom margin counts toward RecordingBottomTip's height, which sums both texts
        // with their margins, so it sets the gap at the tip's bottom.
        ViewExtensions.updateMargins(textView, v0_2.d(textView, "$this$textView", 16), ViewHelper.dp(2), 0, ViewHelper.dp(9), 4);
        textView.setText(R.string.upgrade_to_unlimited_60s);
        textView.setTextColor(ViewHelper.color(textView, R.color.text_headline));
        textView.setTextSize(9.0f);
        ViewExtensions.setFont(textView, R.font.gilroy_medium);
        textView.setAlpha(0.4f);
        return Unit.INSTANCE;
    }
}
