/*
 * Shows a stars image at the top, a text centered in the view and a text pinned to the bottom
 * edge. Each child is placed by ViewHelper.layoutWithGravity using its measured size.
 */
package com.youdao.record.subscription.ui;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import dsl.ViewDsl;
import support.ViewHelper;

public final class RatingNormalPage extends ViewGroup {
    public final AppCompatImageView starsImage = ViewDsl.imageView(this, 0, 0, StarsImageInit.INSTANCE, 7);
    public final AppCompatTextView centerText = ViewDsl.textView(this, -1, -1, CenterTextInit.INSTANCE, 4);
    public final AppCompatTextView bottomText = ViewDsl.textView(this, -2, -2, BottomTextInit.INSTANCE, 4);

    public RatingNormalPage(Context context) {
        super(context);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        ViewHelper.layoutWithGravity(this.starsImage, 0, 0, 1);
        ViewHelper.layoutWithGravity(this.centerText, 0, 0, 17);
        // Gravity 1 is CENTER_HORIZONTAL; y is the page height minus the text's height, e.g. 500 -
        // 30 = 470, so the text's bottom meets the page's bottom.
        ViewHelper.layoutWithGravity(this.bottomText, 0, (b - t) - this.bottomText.getMeasuredHeight(), 1);
    }

    @Override
    public final void onMeasure(int i, int i2) {
        measureChildren(i, i2);
        setMeasuredDimension(i, i2);
    }
}
