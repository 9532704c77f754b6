/*
 * Lays out three stacked rating titles as one block centered in the view. The vertical offset
 * comes from the titles' summed heights with margins. The horizontal offset comes from the widest
 * child, clamped to the view's width. All three titles share one left edge, and each title below
 * the first starts at the previous bottom plus its own top margin. onLayout reads measured sizes,
 * so it relies on onMeasure measuring the children first.
 */
package com.youdao.record.subscription.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Iterator;
import java.util.NoSuchElementException;

import dsl.ViewDsl;
import support.ViewHelper;
import views.ViewExtensions;

public final class RatingFirstPage extends ViewGroup {
    /**
     * Each title is built by ViewDsl.textView with its init object, which sets its text, style and
     * margins.
     */
    public final AppCompatTextView firstTitle = ViewDsl.textView(this, 0, 0, FirstTitleInit.INSTANCE, 7);
    public final AppCompatTextView secondTitle = ViewDsl.textView(this, 0, 0, SecondTitleInit.INSTANCE, 7);
    public final AppCompatTextView thirdTitle = ViewDsl.textView(this, 0, 0, ThirdTitleInit.INSTANCE, 7);

    public RatingFirstPage(Context context) {
        super(context);
    }

    @Override
    public final void onLayout(boolean z, int l, int t, int r, int b) {
        int measuredHeight = getMeasuredHeight() - ViewHelper.heightWithMargins(this.firstTitle); // 3 texts
        int measuredHeight2 = measuredHeight - ViewHelper.heightWithMargins(this.secondTitle);
        // Example: a 600-pixel-high view whose titles take 40, 52 and 52 pixels with margins
        // leaves 456, so the block starts 228 from the top.
        int measuredHeight3 = (measuredHeight2 - ViewHelper.heightWithMargins(this.thirdTitle)) / 2; // text from top
        Iterator iteratorChildren = ViewExtensions.children(this).iterator();
        // Throws NoSuchElementException when the group has no children; otherwise the loop keeps
        // the largest measured width.
        if (!iteratorChildren.hasNext()) {
            throw new NoSuchElementException();
        } // finds the widest text
        int measuredWidth = ((View) iteratorChildren.next()).getMeasuredWidth();
        while (iteratorChildren.hasNext()) {
            int measuredWidth2 = ((View) iteratorChildren.next()).getMeasuredWidth();
            if (measuredWidth < measuredWidth2) {
                measuredWidth = measuredWidth2;
            }
        }
        int measuredWidth3 = getMeasuredWidth();
        if (measuredWidth > measuredWidth3) {
            measuredWidth = measuredWidth3;
        } // centers it
        // Example: width 400 and widest title 300 give a left edge of 50; the clamp above keeps
        // this at 0 or more when a title is wider than the view.
        int measuredWidth4 = (getMeasuredWidth() - measuredWidth) / 2;
        ViewHelper.layoutAt(this.firstTitle, measuredWidth4, measuredHeight3); // places first text
        int bottom = this.firstTitle.getBottom();
        AppCompatTextView appCompatTextView = this.secondTitle; // places second text
        ViewGroup.LayoutParams layoutParams = appCompatTextView.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ?
                (ViewGroup.MarginLayoutParams) layoutParams : null;
        // 8388611 is Gravity.START; the y adds secondTitle's topMargin only when its params are
        // MarginLayoutParams, otherwise 0.
        ViewHelper.layoutWithGravity(appCompatTextView, measuredWidth4, bottom + (marginLayoutParams != null ? marginLayoutParams.topMargin : 0), 8388611);
        int bottom2 = this.secondTitle.getBottom();
        AppCompatTextView appCompatTextView2 = this.thirdTitle; // places third text
        ViewGroup.LayoutParams layoutParams2 = appCompatTextView2.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams2 = layoutParams2 instanceof ViewGroup.MarginLayoutParams ?
                (ViewGroup.MarginLayoutParams) layoutParams2 : null;
        ViewHelper.layoutWithGravity(appCompatTextView2, measuredWidth4, bottom2 + (marginLayoutParams2 != null ? marginLayoutParams2.topMargin : 0), 8388611);
    }

    @Override
    public final void onMeasure(int i, int i2) {
        // Children are measured with this view's own specs so onLayout can read their measured
        // sizes.
        measureChildren(i, i2); // measure 3 text views
        setMeasuredDimension(i, i2);
    }
}
