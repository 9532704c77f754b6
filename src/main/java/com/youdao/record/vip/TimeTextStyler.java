/*
 * Styles the recording tip's time text with its starting content: the per-recording limit in
 * minutes, wrapped in a brand-colored span, over headline-colored 14sp medium sans-serif text. The
 * Context is held only to load that formatted string. RecordingBottomTip's setTimeTicker later
 * replaces the text using the same span format.
 */
package com.youdao.record.vip;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import extensions.ViewExtensions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import text.TextViewSpacing;

import ui.ViewHelper;

import usage.UsageTracker;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class TimeTextStyler extends Lambda implements Function1 {
    public final Context context;

    public TimeTextStyler(Context context) {
        super(1);
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        TextView textView = (TextView) obj;
        // Insets the text 16dp from the start and 9dp from the top; RecordingBottomTip reads these
        // margins when placing it.
        ViewExtensions.updateMargins(textView, ViewHelper.dp(16), ViewHelper.dp(9), 0, 0, 12);
        String string = this.context.getString(R.string.n_mins, Integer.valueOf(UsageTracker.singleLimitMinutes()));
        textView.setText(ViewExtensions.withSpan(textView, string, new ForegroundColorSpan(ViewHelper.color(textView, R.color.brand))));
        textView.setTextColor(ViewHelper.color(textView, R.color.text_headline));
        textView.setTextSize(14.0f);
        // Adds 16dp of top spacing through TextViewSpacing, on top of the 9dp top margin set
        // above.
        TextViewSpacing.setTopSpacing(textView, ViewHelper.dp(16));
        textView.setTypeface(Typeface.create("sans-serif-medium", 0));
        return Unit.INSTANCE;
    }
}
