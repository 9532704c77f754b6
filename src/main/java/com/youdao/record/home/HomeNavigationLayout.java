/*
 * Draws the home bottom bar: a central add button plus Home and More tabs, styled with shared
 * initializers. A tab tap logs an event, reports an index (0 for Home, 2 for More) to
 * tabSelectedListener and restyles both tabs. The listener starts as a no-op until
 * setOnTabSelected replaces it. Height comes from the background drawable, and layout places the
 * tabs from the add button's final position.
 */
package com.youdao.record.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import button.ButtonHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import tracking.EventLogger;

import ui.ViewHelper;

import viewext.ViewExtensions;

import widget.ViewFactory;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class HomeNavigationLayout extends ViewGroup {

    /**
     * Both tabs are created with this fixed height and are bottom-aligned in onLayout.
     */
    public static final int tabHeight = ViewHelper.dp(57.5);

    /**
     * The default ignores the index, so taps before setOnTabSelected only log and restyle.
     */
    public Function1<? super Integer, Unit> tabSelectedListener = NoOpTabSelectListener.instance;
    public final AppCompatImageView addButton;
    public final AppCompatTextView tabHome;
    public final AppCompatTextView tabMore;

    public HomeNavigationLayout(Context context) {
        super(context);

        addButton = ViewFactory.createImageView(this, 0, 0, (v) -> {
            ViewExtensions.updateMargins(v, 0, ViewHelper.dp(10), 0, 0, 13);
            v.setImageResource(R.drawable.ic_home_add);
            ButtonHelper.setOnClick(v, new AddButtonClickHandler(this));
            return Unit.INSTANCE;
        }, 7);

        tabHome = ViewFactory.createTextView(this, 0, tabHeight, HomeTabInit.instance, 5);
        tabMore = ViewFactory.createTextView(this, 0, tabHeight, MoreTabInit.instance, 5);
        // With clipping off, children can draw outside this layout's bounds instead of being cut
        // at its edge.
        setClipChildren(false);

        // The listener runs before restyling, so the listener sees the press before the tab
        // colours change.
        ButtonHelper.setOnClick(tabHome, (v) -> {
            EventLogger.logEvent("hometab_home_button", null, null, 30);
            tabSelectedListener.invoke(0);
            styleTab(tabHome, true);
            styleTab(tabMore, false);
            return Unit.INSTANCE;
        });
        ButtonHelper.setOnClick(tabMore, (v) -> {
            EventLogger.logEvent("hometab_more_button", null, null, 30);
            tabSelectedListener.invoke(2);
            styleTab(tabHome, false);
            styleTab(tabMore, true);
            return Unit.INSTANCE;
        });
        // Home starts active to match the initial selection without any tap.
        styleTab(tabHome, true);
        styleTab(tabMore, false);

        setBackgroundResource(R.drawable.bg_home_nav);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;

        View child;
        int left;

        // addButton
        child = addButton;
        // Centred horizontally within this layout's width.
        left = (r - l) / 2 - child.getMeasuredWidth() / 2;
        ViewHelper.placeView(child, left, getMarginTop(child), Gravity.START);

        // tabHome
        int centerX_1 = child.getLeft() / 2;
        child = tabHome;
        ViewHelper.placeView(
                child,
                centerX_1 - child.getMeasuredWidth() / 2,
                height - child.getMeasuredHeight(),
                Gravity.START
        );

        // tabMore
        int centerX_3 = centerX_1;
        // The More tab reuses centerX_1 and is passed Gravity.END instead of START.
        child = tabMore;
        ViewHelper.placeView(
                child,
                centerX_3 - child.getMeasuredWidth() / 2,
                height - child.getMeasuredHeight(),
                Gravity.END
        );
    }

    /**
     * Replaces the listener outright, so only the last action set receives tab indexes.
     */
    public final void setOnTabSelected(Function1<? super Integer, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        tabSelectedListener = action;
    }

    public final AppCompatTextView getTabHome() {
        return tabHome;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The constructor sets the background first. That order is required, since getBackground()
        // is dereferenced here with no null check.
        setMeasuredDimension(
                widthMeasureSpec,
                resolveSize(getBackground().getIntrinsicHeight(), heightMeasureSpec)
        );
    }

    /**
     * Active tabs use text_333 and the semibold font, and inactive tabs use text_999 and the
     * normal font. The top compound drawable is tinted to the same colour, and the tint is skipped
     * when there is no icon.
     */
    public static void styleTab(AppCompatTextView tab, boolean isActive) {
        int color = ViewHelper.getColor(tab, isActive ? R.color.text_333 : R.color.text_999);
        // Index 1 of getCompoundDrawables() is the top slot, where the tab initializers put the
        // icon.
        Drawable icon = tab.getCompoundDrawables()[1];
        if (icon != null) {
            icon.setTint(color);
        }
        tab.setTextColor(color);
        int fontId = isActive ? R.font.gilroy_semibold : R.font.gilroy_normal;
        ViewExtensions.setFont(tab, fontId);
    }

    private static int getMarginTop(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params instanceof ViewGroup.MarginLayoutParams
                ? ((ViewGroup.MarginLayoutParams) params).topMargin : 0;
    }
}
