/*
 * Shows a banner while recording, with the remaining per-recording time, an upgrade hint below it
 * and a try-free button at the end edge. The constructor creates the three text views through
 * their stylers and registers a SharedObserver on RecordingEvents.tick, passing this view as the
 * owner. onTimeTick, given a tick, rewrites the time text as a countdown. onMeasure measures the
 * button first so its width is withheld from the two texts. onLayout stacks the texts at the start
 * edge and centers the button vertically at the end edge.
 */
package com.youdao.record.vip;

import android.content.Context;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import builders.CollectionUtils;

import callbacks.SharedObserver;

import com.youdao.record.widget.LifecycleViewGroup;

import events.RecordingEvents;

import extensions.ViewExtensions;

import ui.ViewHelper;

import usage.RecordingTick;
import usage.UsageTracker;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class RecordingBottomTip extends LifecycleViewGroup {
    public final AppCompatTextView timeText;
    public final AppCompatTextView tryFreeButton;
    public final AppCompatTextView upgradeText;

    public RecordingBottomTip(Context context) {
        super(context);
        // Initial content comes from TimeTextStyler, which shows the full limit in minutes;
        // setTimeTicker overwrites it later.
        this.timeText = CollectionUtils.textView(this, 0, 0, new TimeTextStyler(context), 7);
        this.upgradeText = CollectionUtils.textView(this, 0, 0, UpgradeTextStyler.INSTANCE, 7);
        this.tryFreeButton = CollectionUtils.textView(this, -2, ViewHelper.dp(36), TryFreeStyler.INSTANCE, 4);
        setBackgroundColor(Color.parseColor("#FFF5E6"));
        // Width matches the parent (-1) and height wraps the content (-2); onMeasure computes that
        // height from the two texts.
        setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        RecordingEvents.tick.observe(this, new SharedObserver(13, this));
    }

    /**
     * Static entry point that takes the tip explicitly and forwards only the tick's used-seconds
     * count.
     */
    public static void onTimeTick(RecordingBottomTip recordingBottomTip, RecordingTick tick) {
        recordingBottomTip.setTimeTicker(tick.usedSeconds);
    }

    /**
     * Turns seconds used into time remaining against the per-recording limit. A value of zero
     * reproduces the initial minutes text; any other value shows formatted seconds left, clamped
     * so it never goes below zero.
     */
    private final void setTimeTicker(int timeUsed) {
        int limitMinutes = UsageTracker.singleLimitMinutes();
        String string;
        if (timeUsed == 0) {
            string = getContext().getString(R.string.n_mins, Integer.valueOf(limitMinutes));
        } else {
            // The limit is converted to seconds before subtracting. For example, a 5-minute limit
            // is 300 seconds, so 42 seconds used shows 258 formatted, and 300 or more used shows
            // 0.
            limitMinutes *= 60;
            string = ViewHelper.secondsFormat(timeUsed < limitMinutes ? limitMinutes - timeUsed : 0);
        }
        // Both branches wrap the string with a brand-colored span through withSpan, matching the
        // format TimeTextStyler sets at creation.
        this.timeText.setText(ViewExtensions.withSpan(this, string, new ForegroundColorSpan(ViewHelper.color(this, R.color.brand))));
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int left;
        int top;
        int left2;
        int top2;

        View timeView = this.timeText;
        ViewGroup.LayoutParams layoutParams = timeView.getLayoutParams();
        MarginLayoutParams marginLayoutParams = layoutParams instanceof MarginLayoutParams ? (MarginLayoutParams) layoutParams : null;
        if (marginLayoutParams != null) {
            left = marginLayoutParams.leftMargin;
        } else {
            left = 0;
        }
        ViewGroup.LayoutParams layoutParams2 = timeView.getLayoutParams();
        MarginLayoutParams marginLayoutParams2 = layoutParams2 instanceof MarginLayoutParams ? (MarginLayoutParams) layoutParams2 : null;
        if (marginLayoutParams2 != null) {
            top = marginLayoutParams2.topMargin;
        } else {
            top = 0;
        }
        ViewHelper.layoutWithGravity(timeView, left, top, 8388611);
        View upgradeView = this.upgradeText;
        ViewGroup.LayoutParams layoutParams3 = upgradeView.getLayoutParams();
        MarginLayoutParams marginLayoutParams3 = layoutParams3 instanceof MarginLayoutParams ? (MarginLayoutParams) layoutParams3 : null;
        if (marginLayoutParams3 != null) {
            left2 = marginLayoutParams3.leftMargin;
        } else {
            left2 = 0;
        }
        // The upgrade text's top depends on the time text's bottom, so the time text has to be
        // laid out first in this method.
        int bottom = timeView.getBottom();
        ViewGroup.LayoutParams layoutParams4 = upgradeView.getLayoutParams();
        MarginLayoutParams marginLayoutParams4 = layoutParams4 instanceof MarginLayoutParams ? (MarginLayoutParams) layoutParams4 : null;
        if (marginLayoutParams4 != null) {
            top2 = marginLayoutParams4.topMargin;
        } else {
            top2 = 0;
        }
        ViewHelper.layoutWithGravity(upgradeView, left2, bottom + top2, 8388611);
        AppCompatTextView appCompatTextView = this.tryFreeButton;
        ViewGroup.LayoutParams layoutParams5 = appCompatTextView.getLayoutParams();
        MarginLayoutParams marginLayoutParams5 = layoutParams5 instanceof MarginLayoutParams ? (MarginLayoutParams) layoutParams5 : null;
        int rightMargin;
        if (marginLayoutParams5 != null) {
            rightMargin = marginLayoutParams5.rightMargin;
        } else {
            rightMargin = 0;
        }
        // The button's right margin is the offset from the end edge. Its top is half the tip's
        // height minus halfHeight of the button, which centers it vertically: if halfHeight gives
        // 18, a 100px-tall tip puts the top at 32.
        ViewHelper.layoutWithGravity(appCompatTextView, rightMargin, ((b - t) / 2) - ViewHelper.halfHeight(appCompatTextView), 8388613);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppCompatTextView appCompatTextView = this.tryFreeButton;
        // Measured first, with plain measureChild, so that its width plus margins is known before
        // the texts are measured.
        measureChild(appCompatTextView, widthMeasureSpec, heightMeasureSpec);
        int freeWidth = ViewHelper.measuredWidthWithMargins(appCompatTextView);
        // freeWidth is passed as width already used, so each text gets only the space left beside
        // the button.
        measureChildWithMargins(this.timeText, widthMeasureSpec, freeWidth, heightMeasureSpec, 0);
        measureChildWithMargins(this.upgradeText, widthMeasureSpec, freeWidth, heightMeasureSpec, 0);
        // Height is the two stacked texts plus their margins; the button is not counted, and
        // layout centers it within this height.
        int contentHeight = ViewHelper.measuredHeightWithMargins(this.upgradeText) + ViewHelper.measuredHeightWithMargins(this.timeText);
        setMeasuredDimension(widthMeasureSpec, resolveSize(contentHeight, heightMeasureSpec));
    }
}
