/*
 * Lays out the about screen as one vertical stack of back button, title, logo, app name, info text
 * and a clickable area, each placed below the previous child's bottom plus its own top margin.
 * onMeasure measures every child first, and onLayout uses those measured heights to work out how
 * far down to push the logo. The logo and the clickable area each get a click listener built
 * around this layout.
 */
package com.youdao.record.more.ui;

import aa.Checks;
import aa.LambdaBase;
import aa.ViewHelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import b8.ButtonHelper;
import b8.ClickWrapper;

import c4.CollectionUtils;

import ga.Sequences;

import java.util.Iterator;

import o9.Unit;

import x2.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

import z5.ImageFactory;

import z9.Function1;

public final class AboutLayout extends ViewGroup {

    /**
     * Field initializers run before the constructor body, so the back button and title exist
     * before the logo, name, info text and area views are created.
     */
    public final AppCompatImageView backButton = ImageFactory.imageView(this);
    public final AppCompatTextView titleView = ImageFactory.titleTextView(this, R.string.about_us);

    public final AppCompatImageView logoView;
    public final AppCompatTextView nameView;
    public final AppCompatTextView descriptionView;

    public boolean expanded;

    /**
     * Created with -1 for both size arguments, the value of ViewGroup.LayoutParams.MATCH_PARENT,
     * and placed last, under the info text.
     */
    public final View clickableArea;

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        // The clickable area is not in this array, so its height never reduces the free space used
        // for the logo margin.
        View[] views = new View[5];
        View back = this.backButton;
        views[0] = back;
        View title = this.titleView;
        views[1] = title;
        View logo = this.logoView;
        views[2] = logo;
        View name = this.nameView;
        views[3] = name;
        View description = this.descriptionView;
        views[4] = description;
        int contentHeight = 0;
        for (Iterator iterator = Sequences.asIterable(views).iterator(); iterator.hasNext();) {
            View child = (View) iterator.next();
            contentHeight += ViewHelper.totalHeight(child);
        }
        // Push the logo down by a share of the vertical space the children leave free.
        ViewExtensions.applyLayout(logo, 0, CollectionUtils.roundToInt((height - contentHeight) / 3.5F), 0, 0, 13);

        ViewGroup.LayoutParams layoutParams = back.getLayoutParams();
        // Layout params that are not MarginLayoutParams count as zero margins here and in each
        // lookup below.
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            layoutParams = null;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        int areaTopMargin = 0;
        int backLeftMargin = marginLayoutParams != null ? marginLayoutParams.leftMargin : 0;
        ViewGroup.LayoutParams layoutParams2 = back.getLayoutParams();
        if (!(layoutParams2 instanceof ViewGroup.MarginLayoutParams)) {
            layoutParams2 = null;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) layoutParams2;
        // 8388611 is Gravity.START. The back button sits at its own left and top margins.
        ViewHelper.layoutAt(back, backLeftMargin, marginLayoutParams2 != null ? marginLayoutParams2.topMargin : 0, 8388611);
        ViewGroup.LayoutParams layoutParams3 = title.getLayoutParams();
        if (!(layoutParams3 instanceof ViewGroup.MarginLayoutParams)) {
            layoutParams3 = null;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams3 = (ViewGroup.MarginLayoutParams) layoutParams3;
        int titleLeftMargin = marginLayoutParams3 != null ? marginLayoutParams3.leftMargin : 0;
        int bottom = back.getBottom();
        ViewGroup.LayoutParams layoutParams4 = title.getLayoutParams();
        if (!(layoutParams4 instanceof ViewGroup.MarginLayoutParams)) {
            layoutParams4 = null;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams4 = (ViewGroup.MarginLayoutParams) layoutParams4;
        // Each later child's top is the bottom of the child placed just before it plus its own top
        // margin, so these calls must stay in top-to-bottom order.
        ViewHelper.layoutAt(title, titleLeftMargin, (marginLayoutParams4 != null ? marginLayoutParams4.topMargin : 0) + bottom, 8388611);
        int bottom2 = title.getBottom();
        ViewGroup.LayoutParams layoutParams5 = logo.getLayoutParams();
        if (!(layoutParams5 instanceof ViewGroup.MarginLayoutParams)) {
            layoutParams5 = null;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams5 = (ViewGroup.MarginLayoutParams) layoutParams5;
        // Logo, name and info text use gravity 1, Gravity.CENTER_HORIZONTAL. The back button,
        // title and area use Gravity.START.
        ViewHelper.layoutAt(logo, 0, bottom2 + (marginLayoutParams5 != null ? marginLayoutParams5.topMargin : 0), 1);
        int bottom3 = logo.getBottom();
        ViewGroup.LayoutParams layoutParams6 = name.getLayoutParams();
        if (!(layoutParams6 instanceof ViewGroup.MarginLayoutParams)) {
            layoutParams6 = null;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams6 = (ViewGroup.MarginLayoutParams) layoutParams6;
        ViewHelper.layoutAt(name, 0, bottom3 + (marginLayoutParams6 != null ? marginLayoutParams6.topMargin : 0), 1);
        int bottom4 = name.getBottom();
        ViewGroup.LayoutParams layoutParams7 = description.getLayoutParams();
        if (!(layoutParams7 instanceof ViewGroup.MarginLayoutParams)) {
            layoutParams7 = null;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams7 = (ViewGroup.MarginLayoutParams) layoutParams7;
        ViewHelper.layoutAt(description, 0, bottom4 + (marginLayoutParams7 != null ? marginLayoutParams7.topMargin : 0), 1);
        View area = this.clickableArea;
        int bottom5 = description.getBottom();
        ViewGroup.LayoutParams layoutParams8 = area.getLayoutParams();
        if (!(layoutParams8 instanceof ViewGroup.MarginLayoutParams)) {
            layoutParams8 = null;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams8 = (ViewGroup.MarginLayoutParams) layoutParams8;
        if (marginLayoutParams8 != null) {
            areaTopMargin = marginLayoutParams8.topMargin;
        }
        // areaTopMargin keeps its initial 0 when the area has no MarginLayoutParams.
        ViewHelper.layoutAt(area, 0, bottom5 + areaTopMargin, 8388611);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is measured with the parent's own specs, so onLayout can read their heights
        // through ViewHelper.totalHeight.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The context parameter is captured by AreaSetup for the back listener, so it must stay
     * effectively final.
     */
    public AboutLayout(Context context) {
        super(context);
        Checks.checkParameter(context, "context");
        // Sets the logo drawable and attaches a LogoClickListener built with this layout. As a
        // local class it reaches AboutLayout.this directly.
        final class LogoSetup extends LambdaBase implements Function1 {
            public LogoSetup() {
                super(1);
            }

            @Override
            public final Object invoke(Object o) {
                ImageView view = (ImageView) o;
                Checks.checkParameter(view, "$this$imageView");
                view.setImageResource(R.drawable.ic_about_logo);
                ButtonHelper.setOnClick(view, new LogoClickListener(AboutLayout.this));
                return Unit.INSTANCE;
            }
        }
        // Created in stacking order after the back button and title. Each one is configured by its
        // setup callback when it is created.
        this.logoView = CollectionUtils.imageViewWith(this, 0, 0, new LogoSetup(), 7);
        this.nameView = CollectionUtils.textViewWith(this, 0, 0, AboutAppNameStyle.INSTANCE, 7);
        this.descriptionView = CollectionUtils.textViewWith(this, 0, 0, AboutInfoTextStyle.INSTANCE, 7);

        final class AreaSetup extends LambdaBase implements Function1 {
            public AreaSetup() {
                super(1);
            }

            @Override
            public final Object invoke(Object o) {
                View view = (View) o;
                Checks.checkParameter(view, "$this$view");
                ViewExtensions.applyLayout(view, 0, ViewHelper.dpToPx(8), 0, 0, 13);
                // The listener receives both this layout and the constructor's context.
                // ClickWrapper wraps it before it is set as the view's OnClickListener.
                BackClickListener listener = new BackClickListener(AboutLayout.this, context);
                view.setOnClickListener(new ClickWrapper(listener));
                return Unit.INSTANCE;
            }
        }
        this.clickableArea = CollectionUtils.viewWith(this, -1, -1, new AreaSetup());
    }
}
