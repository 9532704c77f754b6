/*
 * Shows a loading card that stacks a 32dp brand-tinted spinner above a message text that starts
 * hidden. onMeasure sums the top and bottom padding with both children's heights and margins, and
 * onLayout places the spinner at the top padding with the message under it. setMessage reveals the
 * text and, if the layout has no background yet, adds a rounded grey one.
 */
package com.youdao.record.widget;

import aa.ViewExt;
import aa.ViewHelper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import c4.CollectionUtils;

import o9.Unit;

import x2.ViewExtensions;

public final class LoadingLayout extends ViewGroup {
    public final AppCompatTextView messageView;
    public final ProgressBar progressBar;

    public LoadingLayout(Context context) {
        super(context);
        int iconSize = ViewHelper.dp(32);
        ProgressBar bar = new ProgressBar(getContext());
        bar.setLayoutParams(new ViewGroup.MarginLayoutParams(iconSize, iconSize));
        bar.setIndeterminateTintList(ColorStateList.valueOf(ViewHelper.color(bar, youdao.smart.voice.recorder.memo.transcribe.free.R.color.brand)));
        Unit unit = Unit.INSTANCE;
        addView(bar);
        this.progressBar = bar;
        // The message view is created with match-parent width and wrap-content height, and
        // MessageTextInitializer configures it, leaving it GONE until setMessage.
        this.messageView = CollectionUtils.createTextView$default(this, -1, -2, MessageTextInitializer.INSTANCE, 4);
        int dp = ViewHelper.dp(16);
        setPadding(dp, dp, dp, dp);
        ViewExtensions.setMargins$default(this, ViewHelper.dp(32), 0, ViewHelper.dp(32), 0, 10);
    }

    /**
     * The l, t, r and b arguments are ignored; both children are placed from padding and the
     * progress bar's bottom edge.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        ViewHelper.setPosition$default(this.progressBar, 0, getPaddingTop(), 1);
        AppCompatTextView appCompatTextView = this.messageView;
        int bottom = this.progressBar.getBottom();
        ViewGroup.LayoutParams layoutParams = appCompatTextView.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams = null;
        int margin = 0;
        // Params without margins leave the gap at 0, so the text then touches the spinner.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
        }
        if (marginParams != null) {
            margin = marginParams.topMargin;
        }
        // The message sits below the progress bar.
        ViewHelper.setPosition$default(appCompatTextView, 0, bottom + margin, 1);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Width passes through unchanged. Height sums the parts: with 16dp padding on each side,
        // the 32dp bar and a message of height h with its 8dp margin, it asks for 72dp plus h,
        // which resolveSize clamps to the parent's spec.
        setMeasuredDimension(widthMeasureSpec, View.resolveSize(getPaddingTop() + ViewHelper.heightWithMargins(this.progressBar) + ViewHelper.heightWithMargins(this.messageView) + getPaddingBottom(), heightMeasureSpec));
    }

    public final void setMessage(int resId) {
        // Resolves the string resource and delegates to the String overload.
        setMessage(ViewHelper.stringOf(this, resId));
    }

    public final void setMessage(String message) {
        AppCompatTextView textView = this.messageView;
        // 0 is View.VISIBLE, undoing the GONE set when the view was created.
        textView.setVisibility(0);
        textView.setText(message);
        // Falls back to a rounded grey background when none was set.
        if (getBackground() == null) {
            ViewExt.roundedBackground$default(this, ViewHelper.dp_f(6), 0, null, Color.parseColor("#E5E5E5"), 6);
        }
    }
}
