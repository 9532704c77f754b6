/*
 * Draws a 4dp full-width upload bar whose filled part is one rectangle painted with a horizontal
 * blue gradient. animateProgress either posts a direct update for small or zero changes or runs a
 * linear ObjectAnimator on ProgressProperty. The property's setter resizes the shared bounds
 * rectangle and invalidates, and onDraw just paints it. Detaching from the window cancels the last
 * animator.
 */
package com.youdao.record.widget;

import aa.ViewHelper;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import k9.ProgressRunnable;
import k9.ProgressUpdateListener;

import o0.ViewCompat;

public final class UploadingProgressBar extends View {
    /**
     * Holds the last started animator so detaching can cancel it; each animated call replaces it.
     */
    public ObjectAnimator animator;
    public final RectF bounds;
    public final Paint paint;
    public final ProgressProperty progressProperty;

    public UploadingProgressBar(Context context) {
        super(context);
        // 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        this.progressProperty = new ProgressProperty(Float.TYPE, null);
        this.bounds = new RectF();
        setLayoutParams(new ViewGroup.MarginLayoutParams(-1, ViewHelper.dp(4)));
        // The gradient spans the measured width, so it is set once the view has been laid out.
        UploadingProgressBar view = this;
        if (ViewCompat.Api19Impl.isLaidOut(view) && !isLayoutRequested()) {
            Paint paint2 = this.paint;
            // The gradient spans x from 0 to the measured width; CLAMP repeats the edge colours
            // beyond it.
            paint2.setShader(new LinearGradient(0.0f, 0.0f, getMeasuredWidth() + 0.0f, 0.0f, Color.parseColor("#51D4FD"), Color.parseColor("#356ECF"), Shader.TileMode.CLAMP));
            return;
        }
        addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself, so the shader is built from the first layout only
                // and keeps that width afterwards.
                view.removeOnLayoutChangeListener(this);
                Paint shaderPaint = UploadingProgressBar.this.paint;
                shaderPaint.setShader(new LinearGradient(0.0f, 0.0f, UploadingProgressBar.this.getMeasuredWidth() + 0.0f, 0.0f, Color.parseColor("#51D4FD"), Color.parseColor("#356ECF"), Shader.TileMode.CLAMP));
            }
        });
    }

    public final void animateProgress(final String bookId, int oldProgress, int progress) {
        // A null bookId returns before anything changes, not even the start value.
        if (bookId == null) {
            return;
        }
        // Sets the start fraction, e.g. 40 gives 0.4; an ObjectAnimator given one value reads its
        // start through the property's get, which returns this field.
        this.progressProperty.progress = oldProgress / 100.0f;
        // Progress 0, or a step of at most one point such as 41 to 42, skips animation and posts a
        // ProgressRunnable instead.
        if (progress == 0 || Math.abs(oldProgress - progress) <= 1) {
            post(new ProgressRunnable(this, progress));
            return;
        }
        // A full 0 to 100 sweep lasts 3000 ms; 40 to 70 gives 900 ms. A drop in progress takes as
        // long as a rise of the same size.
        float duration = (Math.abs(progress - oldProgress) / 100.0f) * 3000;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, this.progressProperty, progress / 100.0f);
        // Auto-cancel stops any running animator on this view and property when this one starts,
        // so a new call supersedes an unfinished one.
        animator.setAutoCancel(true);
        animator.setDuration((long) duration);
        animator.setInterpolator(new LinearInterpolator());
        // The listener is handed the bookId, so updates can be tied to that item.
        animator.addUpdateListener(new ProgressUpdateListener(bookId));
        animator.start();
        this.animator = animator;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ObjectAnimator objectAnimator = this.animator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawRect(this.bounds, this.paint);
    }

    // Animated fraction of the bar; setting it resizes the filled rectangle.
    public final class ProgressProperty extends Property<UploadingProgressBar, Float> {
        /**
         * Only animateProgress writes this; get returns it as the animator's start value.
         */
        public float progress;

        ProgressProperty(Class<Float> type, String name) {
            super(type, name);
        }

        @Override
        public Float get(UploadingProgressBar bar) {
            return Float.valueOf(this.progress);
        }

        public void set(UploadingProgressBar bar, float value) {
            // The filled width scales the measured width, e.g. 1000 px at 0.4 gives a right edge
            // at 400; before measurement it is 0.
            UploadingProgressBar.this.bounds.set(0.0f, 0.0f, UploadingProgressBar.this.getMeasuredWidth() * value, UploadingProgressBar.this.getMeasuredHeight());
            bar.invalidate();
        }

        @Override
        public void set(UploadingProgressBar uploadingProgressBar, Float f) {
            set(uploadingProgressBar, f.floatValue());
        }
    }
}
