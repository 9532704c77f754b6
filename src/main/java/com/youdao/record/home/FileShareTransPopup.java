/*
 * Builds a share hint panel from a title, a description, an illustration, a "got it" button and a
 * close button, all created in the constructor through ViewFactory initializers. The panel has a
 * white background with rounded top corners. isRecordLayout chooses between two sets of vertical
 * spacing. onMeasure shrinks the illustration and the button spacing when the stacked children are
 * taller than the space offered. onLayout then stacks the children top to bottom, each child
 * placed relative to the bottom of the one before it.
 */
package com.youdao.record.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.MarginLayoutParamsCompat;

import button.ButtonHelper;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

import sequence.FilteredSequence;

import ui.ViewExt;
import ui.ViewHelper;

import viewext.ViewExtensions;

import widget.ViewFactory;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class FileShareTransPopup extends ViewGroup {

    public static final int DEFAULT_STATE = 0;

    /**
     * This comes from a boolean resource. It picks the smaller margins (50/28/44dp) over the
     * larger ones (53/56/68dp).
     */
    public final boolean isRecordLayout;
    public final AppCompatImageView closeButton;
    public final AppCompatTextView titleView;
    public final AppCompatTextView descView;
    public final AppCompatImageView illustrationView;
    public final AppCompatTextView gotItButton;

    public FileShareTransPopup(Context context) {
        super(context);
        // This field must be assigned before any child is created, because the initializers below
        // and ShareDescTextInit read it while the constructor runs.
        isRecordLayout = context.getResources().getBoolean(R.bool.isRecord);

        closeButton = ViewFactory.createImageView(this, 0, 0, CloseIconInit.INSTANCE, 7);
        titleView = ViewFactory.createTextView(this, -1, 0, (v) -> {
            v.setText(ViewHelper.getString(v, R.string.share_trans_popup_title));
            v.setTextColor(ViewHelper.getColor(v, R.color.text_headline));
            v.setTextSize(20);
            ViewExtensions.setFont(v, R.font.gilroy_bold);
            ViewExtensions.setMargins(v, ViewHelper.dp(30), ViewHelper.dp(isRecordLayout ? 50 : 53), ViewHelper.dp(30), 0);
            return Unit.INSTANCE;
        }, 6);
        descView = ViewFactory.createTextView(this, -1, 0, new ShareDescTextInit(context, this), 6);
        illustrationView = ViewFactory.createImageView(this, 0, 0, (v) -> {
            v.setImageResource(R.drawable.ic_share_trans_popup);
            ViewExtensions.setMargins(v, 0, ViewHelper.dp(isRecordLayout ? 28 : 56), 0, 0);
            return Unit.INSTANCE;
        }, 7);
        gotItButton = ViewFactory.createTextView(this, -1, 0, (v) -> {
            v.setText(ViewHelper.getString(v, R.string.got_it));
            v.setGravity(Gravity.CENTER);
            v.setTextColor(ViewHelper.getColor(v, R.color.white));
            v.setTextSize(20);
            ViewExtensions.setFont(v, R.font.gilroy_bold);
            v.setPadding(0, ViewHelper.dp(15), 0, ViewHelper.dp(15));
            ViewExtensions.setMargins(v, ViewHelper.dp(16), ViewHelper.dp(isRecordLayout ? 44 : 68), ViewHelper.dp(16), ViewHelper.dp(55));
            ViewExt.setStroke(v, ViewHelper.dpFloat(10), 0, null, ViewHelper.getColor(v, R.color.brand), 6);
            ButtonHelper.setOnClick(v, new GotItClickHandler(this));
            return Unit.INSTANCE;
        }, 6);

        // The eight outer radii are x/y pairs for the corners in the order top-left, top-right,
        // bottom-right, bottom-left. Only the top corners get the 8dp radius.
        ShapeDrawable drawable = new ShapeDrawable();
        float r = ViewHelper.dpFloat(8);
        drawable.getPaint().setColor(Color.WHITE);
        drawable.setShape(
                new RoundRectShape(
                        new float[]{r, r, r, r, 0, 0, 0, 0},
                        null,
                        null
                )
        );
        setBackground(drawable);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the available height, used as the cap for the panel's own height.
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Each pass starts from the unscaled illustration and button margins.
        ViewExtensions.setMargins(illustrationView, 0, ViewHelper.dp(isRecordLayout ? 28 : 56), 0, 0);
        ViewExtensions.setMargins(gotItButton, ViewHelper.dp(16), ViewHelper.dp(isRecordLayout ? 44 : 68), ViewHelper.dp(16), ViewHelper.dp(55));

        Iterator<View> childIterator = ViewExtensions.children(this).iterator();
        while (childIterator.hasNext()) {
            measureChildWithMargins(childIterator.next(), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }

        Sequence<View> children = ViewExtensions.children(this);
        // The close button is left out of the sum because it sits in the band above the title
        // rather than in the vertical stack.
        FilteredSequence<View> sequence = new FilteredSequence<>(children, (v) -> !Intrinsics.areEqual(v, closeButton));
        FilteredSequence.FilteredIterator iterator = new FilteredSequence.FilteredIterator(sequence);
        int selfDesiredHeight = 0;
        while (iterator.hasNext()) {
            selfDesiredHeight += ViewHelper.outerHeight((View) iterator.next());
        }

        if (selfDesiredHeight > selfHeight) {
            // 按照 Weight 缩放孩子的高度和边距。
            // title 和 desc 不缩放，只缩放 illustration 和 gotItButton。

            float heightWeight = (float) selfHeight / (selfDesiredHeight + 0.f);

            // illustrationView
            View child = illustrationView;
            {
                int left = getMarginStart(child);
                // Only the vertical margins are scaled. The width is kept, and the height is
                // forced with EXACTLY so the image fits the reduced space.
                int top = (int) (getMarginTop(child) * heightWeight);
                int right = getMarginRight(child);
                int bottom = (int) (getMarginBottom(child) * heightWeight);
                ViewExtensions.setMargins(child, left, top, right, bottom);
                child.measure(
                        MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (child.getMeasuredHeight() * heightWeight), MeasureSpec.EXACTLY)
                );
            }

            // gotItButton
            child = gotItButton;
            {
                // All four button margins are scaled, but the button is not re-measured, so it
                // keeps its own height and shrinks only its spacing.
                int left = (int) (getMarginStart(child) * heightWeight);
                int top = (int) (getMarginTop(child) * heightWeight);
                int right = (int) (getMarginRight(child) * heightWeight);
                int bottom = (int) (getMarginBottom(child) * heightWeight);
                ViewExtensions.setMargins(child, left, top, right, bottom);
            }
        }

        // The height is the stack height, capped at the space offered, so a short stack does not
        // stretch to fill a tall container.
        setMeasuredDimension(
                widthMeasureSpec,
                resolveSize(Math.min(selfDesiredHeight, selfHeight), heightMeasureSpec)
        );
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        View child;
        int left;
        int top;

        // titleView
        child = titleView;
        left = getMarginStart(child);
        top = getMarginTop(child);
        // The title is placed first because every later child is positioned from the bounds of a
        // view placed before it.
        ViewHelper.placeView(child, left, top, Gravity.START);

        // descView，水平起点与 titleView 的 marginStart 对齐
        child = descView;
        left = getMarginStart(titleView);
        // The top is chained from the title's bottom, which holds only because the title was
        // placed just above.
        top = titleView.getBottom() + getMarginTop(child);
        ViewHelper.placeView(child, left, top, Gravity.START);

        // illustrationView
        child = illustrationView;
        // A left of 0 with CENTER_HORIZONTAL centres the illustration across the panel, whatever
        // its margins.
        left = 0;
        top = descView.getBottom() + getMarginTop(child);
        ViewHelper.placeView(child, left, top, Gravity.CENTER_HORIZONTAL);

        // gotItButton
        child = gotItButton;
        left = getMarginStart(child);
        top = illustrationView.getBottom() + getMarginTop(child);
        ViewHelper.placeView(child, left, top, Gravity.START);

        // closeButton
        child = closeButton;
        View anchor = titleView;
        // The close button straddles the title's right edge, half inside it. Its top centres it on
        // half the title's top: a title at 150px and a 60px-high button give 75 −
        // ViewHelper.halfHeight(child).
        left = anchor.getRight() - child.getMeasuredWidth() / 2;
        top = anchor.getTop() / 2 - ViewHelper.halfHeight(child);
        ViewHelper.placeView(child, left, top, Gravity.START);
    }

    /**
     * Each margin helper returns 0 when the child's params are not MarginLayoutParams, so a child
     * without margins lays out flush.
     */
    private static int getMarginStart(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params instanceof ViewGroup.MarginLayoutParams
                ? MarginLayoutParamsCompat.getMarginStart((ViewGroup.MarginLayoutParams) params) : 0;
    }

    private static int getMarginTop(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params instanceof ViewGroup.MarginLayoutParams
                ? ((ViewGroup.MarginLayoutParams) params).topMargin : 0;
    }

    private static int getMarginRight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params instanceof ViewGroup.MarginLayoutParams
                ? ((ViewGroup.MarginLayoutParams) params).rightMargin : 0;
    }

    private static int getMarginBottom(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params instanceof ViewGroup.MarginLayoutParams
                ? ((ViewGroup.MarginLayoutParams) params).bottomMargin : 0;
    }
}
