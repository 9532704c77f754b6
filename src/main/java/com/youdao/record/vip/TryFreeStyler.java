/*
 * Styles the tip's trailing try-free button as a centered, padded text view with a gradient
 * background, a fixed text color and 16sp semibold text. It also attaches a TryFreeClick that
 * receives the view.
 */
package com.youdao.record.vip;

import android.graphics.Color;
import android.widget.TextView;

import androidx.fragment.app.v0_2;

import clicks.ButtonHelper;

import extensions.ViewExtensions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import ui.ViewHelper;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class TryFreeStyler extends Lambda implements Function1 {
    public static final TryFreeStyler INSTANCE = new TryFreeStyler();

    public TryFreeStyler() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        TextView textView = (TextView) obj;
        int leftMargin = v0_2.d(textView, "$this$textView", 2);
        // The 16dp right margin is what RecordingBottomTip uses as the button's offset from the
        // end edge, and it is counted in the width withheld from the texts.
        ViewExtensions.updateMargins(textView, leftMargin, 0, ViewHelper.dp(16), 0, 10);
        textView.setPadding(ViewHelper.dp(16), 0, ViewHelper.dp(16), 0);
        // Gravity 17 centers the label both horizontally and vertically within the 36dp-high view.
        textView.setGravity(17);
        textView.setText(R.string.try_free);
        textView.setTextColor(Color.parseColor("#714514"));
        textView.setTextSize(16.0f);
        ViewExtensions.setFont(textView, R.font.gilroy_semibold);
        textView.setBackgroundResource(R.drawable.btn_try_free_bg_gradient);
        ButtonHelper.setOnClick(textView, new TryFreeClick(textView));
        return Unit.INSTANCE;
    }
}
