/*
 * Shows a transient offline message: ToastPresenter adds a ToastView to an anchor's overlay,
 * shakes it and schedules a dismiss task. A host does not measure or lay out the views in its
 * overlay, so the constructor measures the view and places it near the overlay's top-start itself.
 */
package com.youdao.record.home;

import aa.ViewExt;
import aa.ViewHelper;
import aa.Checks;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import u8.ToastDismissTask;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class ToastView extends AppCompatTextView {
    public static final class ToastPresenter {
        /**
         * Does nothing unless the anchor is a ViewGroup with an overlay. Each call that gets past
         * this check adds a new ToastView.
         */
        public static void show(ActivityLayoutHolder anchor) {
            ViewGroupOverlay overlay;
            ViewGroup view = anchor instanceof ViewGroup ? anchor : null;
            if (view != null) {
                overlay = view.getOverlay();
            }
            else {
                overlay = null;
            }
            if (overlay != null) {
                ToastView toast = new ToastView(anchor.getContext());
                overlay.add(toast);
                // Rotates from -1.8 to 1.8 to 0 degrees. With one repeat, the 200ms swing plays
                // twice after an 800ms delay, ending about 1200ms after the call.
                ObjectAnimator shake = ObjectAnimator.ofFloat(toast, "rotation", new float[] {
                    (float) -1.8,
                    (float) 1.8,
                    (float) 0
                });
                shake.setDuration(200);
                shake.setInterpolator(new AccelerateDecelerateInterpolator());
                shake.setRepeatCount(1);
                shake.setStartDelay(800);
                shake.start();
                // The 4000ms delay is counted from this call, not from the end of the shake.
                toast.postDelayed(new ToastDismissTask(toast), 4000);
            }
        }
    }

    public ToastView(Context context) {
        super(context);
        Checks.checkNotNullParameter(context, "context");
        this.setMinHeight(ViewHelper.dp(50));
        this.setPadding(ViewHelper.dp(32), ViewHelper.dp(9), ViewHelper.dp(32), ViewHelper.dp(9));
        this.setText(context.getString(R.string.internet_offline));
        this.setTextColor(-1);
        this.setTextSize(16.0f);
        ViewExt.setRoundedBackground(this, ViewHelper.dpFloat(8), 0, null, ViewHelper.getColor(this, R.color.text_headline), 6);
        this.setGravity(17);
        int margin = ViewHelper.dp(16);
        int topMargin = ViewHelper.dp(4);
        // 1073741824 is MeasureSpec.EXACTLY. The width is the screen width minus 16dp on each
        // side: a 1080px screen at density 3 gives 1080 - 96 = 984px.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Resources.getSystem().getDisplayMetrics().widthPixels - margin * 2, 1073741824);
        this.measure(widthSpec, -2);
        ViewHelper.layoutAt(this, margin, topMargin, Gravity.START);
    }
}
