/*
 * Builds the text export options panel: two switch rows, for hiding timestamps and merging
 * segments, then an underlined continue row, with grey dividers under the first two. Each switch
 * row is a text view styled through SwitchAction. The continue row runs ContinueAction on this
 * layout when tapped. bindSwitch marks a row selected or not and swaps its end icon to match.
 * ExportTxtAction sets the entity and dismissCallback before showing the panel, and onMeasure and
 * onLayout stack the rows the same way the export sheet does.
 */
package com.youdao.record.vip;

import aa.Checks;
import aa.LambdaBase;
import aa.ViewExt;
import aa.ViewHelper;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import b8.ButtonHelper;

import c4.CollectionUtils;

import i9.SwitchAction;

import java.util.Iterator;

import o8.AudioEntity;

import o9.Unit;

import x2.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

import z9.Function0;
import z9.Function1;

public final class ExportTxtLayout extends ViewGroup {
    public final View[] dividers;
    public AudioEntity entity;
    public final AppCompatTextView hideTimestampsSwitch;
    public final AppCompatTextView mergeSegmentsSwitch;
    public final AppCompatTextView continueButton;
    public Function0<Unit> dismissCallback = EmptyCallback.INSTANCE;

    public ExportTxtLayout(Context context) {
        super(context);
        Checks.checkNotNullParameter(context, "context");
        // The two switch rows differ only in label and in the boolean passed to SwitchAction: true
        // here, false for merging.
        this.hideTimestampsSwitch = CollectionUtils.createTextView((ViewGroup) this, -1, ViewHelper.dpToPx(60), new SwitchAction(R.string.hide_timestamps, this, true), 4);
        this.mergeSegmentsSwitch = CollectionUtils.createTextView((ViewGroup) this, -1, ViewHelper.dpToPx(60), new SwitchAction(R.string.merge_segments, this, false), 4);
        final class ContinueStyle extends LambdaBase implements Function1 {
            ContinueStyle() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                TextView $this$textView = (TextView) obj;
                Checks.checkNotNullParameter($this$textView, "$this$textView");
                $this$textView.setText(R.string.guide_continue);
                $this$textView.setTextSize(16.0f);
                $this$textView.setTextColor(ViewHelper.getColor($this$textView, R.color.brand));
                ViewExtensions.setFont($this$textView, R.font.gilroy_semibold);
                $this$textView.setGravity(17);
                ViewExt.underline($this$textView);
                // The click action is attached while styling, so the continue row responds to taps
                // as soon as it is created.
                ButtonHelper.setClickAction($this$textView, new ContinueAction(ExportTxtLayout.this));
                return Unit.INSTANCE;
            }
        }
        this.continueButton = CollectionUtils.createTextView((ViewGroup) this, -1, ViewHelper.dpToPx(60), new ContinueStyle(), 4);
        // Two dividers are built inline the same way as ExportLayout.createDivider: 0.5 dp high,
        // full width, #D6D6D6.
        View[] views = new View[2];
        int height = ViewHelper.dpToPx(0.5);
        View divider = new View(getContext());
        divider.setLayoutParams(new MarginLayoutParams(-1, height));
        divider.setBackgroundColor(Color.parseColor("#D6D6D6"));
        addView(divider);
        views[0] = divider;
        int height1 = ViewHelper.dpToPx(0.5);
        View divider1 = new View(getContext());
        divider1.setLayoutParams(new MarginLayoutParams(-1, height1));
        divider1.setBackgroundColor(Color.parseColor("#D6D6D6"));
        addView(divider1);
        views[1] = divider1;
        this.dividers = views;
    }

    public static final void bindSwitch(ExportTxtLayout layout, TextView textView, boolean enabled) {
        // The icon is chosen from isSelected right after it is set, so the end icon shows on when
        // enabled is true and off when it is false.
        textView.setSelected(enabled);
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, textView.isSelected() ? R.drawable.ic_switch_on_b : R.drawable.ic_switch_off_b, 0);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each row is placed at the bottom of the one above it.
        ViewHelper.moveTo((View) this.hideTimestampsSwitch, 0, 0);
        ViewHelper.moveTo((View) this.mergeSegmentsSwitch, 0, this.hideTimestampsSwitch.getBottom());
        ViewHelper.moveTo((View) this.continueButton, 0, this.mergeSegmentsSwitch.getBottom());
        // each divider sits below the n-th row
        int index = 0;
        // Example: if the first switch row measures 180 px, the dividers sit at 180 and 360 px,
        // the bottoms of the two switch rows when both share that height.
        for (View it : this.dividers) {
            index++;
            ViewHelper.moveTo(it, 0, this.hideTimestampsSwitch.getMeasuredHeight() * index);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is the sum of every child's height with margins, both dividers
        // included.
        Iterator<View> iterator = ViewExtensions.children((ViewGroup) this).iterator();
        int sum = 0;
        while (iterator.hasNext()) {
            sum += ViewHelper.heightWithMargins(iterator.next());
        }
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        // resolveSize turns that sum into the final height: the sum itself when unconstrained,
        // capped at the spec size under AT_MOST, and the spec size under EXACTLY.
        this.setMeasuredDimension(widthMeasureSpec, resolveSize(sum, heightMeasureSpec));
    }

    public final void setDismissCallback(Function0<Unit> callback) {
        Checks.checkNotNullParameter(callback, "callback");
        this.dismissCallback = callback;
    }

    public final void setEntity(AudioEntity entity) {
        this.entity = entity;
    }

    /**
     * A no-op that serves as dismissCallback until setDismissCallback replaces it.
     */
    public static final class EmptyCallback extends LambdaBase implements Function0 {
        public static final EmptyCallback INSTANCE = new EmptyCallback();

        public EmptyCallback() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return Unit.INSTANCE;
        }
    }
}
