/*
 * Builds a limit-reached panel that stacks a centered tip text, an illustration and an action
 * button, with a close icon at the top end corner. At construction it reads UsageTracker once to
 * choose between the single-recording and total-limit cases, and the tip styler reads that choice
 * to pick its text. The close icon and the action button get click handlers that receive this
 * layout, which holds a dismiss callback replaceable through setDismissCallback. onMeasure
 * measures every child but counts only the three stacked views toward height. onLayout places each
 * stacked view below the previous one.
 */
package com.youdao.record.vip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import builders.CollectionUtils;

import clicks.ButtonHelper;

import com.google.android.material.button.MaterialButton;

import extensions.ViewExtensions;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import membership.VipChecker;

import ui.ViewExt;
import ui.ViewHelper;

import usage.UsageTracker;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class TimeLimitedLayout extends ViewGroup {
    public final MaterialButton actionButton;
    /**
     * Starts as NoOpAction, so it holds a callable value until setDismissCallback replaces it.
     */
    public Function0<Unit> dismissCallback;
    public final AppCompatImageView closeIcon;
    public final AppCompatTextView limitText;
    public final AppCompatImageView totalLimitedIcon;
    // Selects the single-recording tips instead of the total-limit tip.
    public final boolean singleLimited;

    public TimeLimitedLayout(Context context) {
        super(context);
        this.dismissCallback = NoOpAction.INSTANCE;
        // Any remaining total allowance means the limit reached is per recording; zero or a
        // negative value means the total allowance is spent.
        if (UsageTracker.remainingTotal() > 0) {
            this.singleLimited = true;
        } else {
            this.singleLimited = false;
        }
        // The stylers are local classes so invoke can reach TimeLimitedLayout.this and the
        // constructor's context. singleLimited is assigned above, before any styler is created.
        final class LimitTextStyler extends Lambda implements Function1 {
            public LimitTextStyler() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                TextView textView = (TextView) obj;
                int sideMargin = 64;
                ViewExtensions.updateMargins(textView, ViewHelper.dp(sideMargin), ViewHelper.dp(32), ViewHelper.dp(sideMargin), 0, 8);
                TimeLimitedLayout layout = TimeLimitedLayout.this;
                // Three-way choice: in the single-limit case, VIP status picks the VIP or free
                // wording; otherwise the total-limit wording is used.
                int tipRes = layout.singleLimited ? VipChecker.isVip() ? R.string.vip_single_limited_tip : R.string.free_single_limited_tip : R.string.total_limited_tip;
                // The single format argument is the limit in minutes that matches the chosen tip,
                // per recording or total.
                Object[] formatArgs = {layout.singleLimited ? UsageTracker.singleLimitMinutes() : UsageTracker.totalLimitMinutes()};
                textView.setText(context.getString(tipRes, formatArgs));
                // Gravity 1 centers the lines horizontally within the text view's 64dp insets.
                textView.setGravity(1);
                textView.setTextSize(19.0f);
                textView.setTextColor(ViewHelper.color(textView, R.color.text_headline_1));
                ViewExtensions.setFont(textView, R.font.gilroy_bold);
                return Unit.INSTANCE;
            }
        }
        this.limitText = CollectionUtils.textView(this, -1, -2, new LimitTextStyler(), 4);
        final class CloseIconStyler extends Lambda implements Function1 {
            public CloseIconStyler() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                ImageView imageView = (ImageView) obj;
                int i = 16;
                // 16dp of padding on every side makes the view, and so its tap area, larger than
                // the drawn icon.
                int padding = ViewHelper.dp(i);
                imageView.setPadding(padding, padding, padding, padding);
                imageView.setImageResource(R.drawable.ic_close);
                ViewExt.applyIconStyle(imageView);
                ButtonHelper.setOnClick(imageView, new LimitedCloseClick(TimeLimitedLayout.this));
                return Unit.INSTANCE;
            }
        }
        this.closeIcon = CollectionUtils.imageView(this, 0, 0, new CloseIconStyler(), 7);
        // The illustration is match-parent wide and 175dp tall; TotalLimitedIconStyler adds its
        // 16dp margins.
        this.totalLimitedIcon = CollectionUtils.imageView(this, -1, ViewHelper.dp(175), TotalLimitedIconStyler.INSTANCE, 4);
        final class ActionButtonStyler extends Lambda implements Function1 {
            public ActionButtonStyler() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                MaterialButton materialButton = (MaterialButton) obj;
                final int i = 16;
                ViewExtensions.setMargins(materialButton, ViewHelper.dp(i), ViewHelper.dp(30), ViewHelper.dp(i), ViewHelper.dp(30));
                // VIP users see a got-it label and others an upgrade prompt; LimitedActionClick
                // receives both the layout and the button.
                materialButton.setText(VipChecker.isVip() ? R.string.got_it : R.string.upgrade_to_pro);
                ButtonHelper.setOnClick(materialButton, new LimitedActionClick(TimeLimitedLayout.this, materialButton));
                return Unit.INSTANCE;
            }
        }
        this.actionButton = ViewHelper.materialButton(this, 0, 0, new ActionButtonStyler(), 7);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int leftMargin;
        int topMargin;
        int leftMargin2;
        int topMargin2;
        int leftMargin3;
        int topMargin3;
        View limitView = this.limitText;
        ViewGroup.LayoutParams layoutParams = limitView.getLayoutParams();
        MarginLayoutParams marginLayoutParams = layoutParams instanceof MarginLayoutParams ? (MarginLayoutParams) layoutParams : null;
        if (marginLayoutParams != null) {
            leftMargin = marginLayoutParams.leftMargin;
        } else {
            leftMargin = 0;
        }
        ViewGroup.LayoutParams layoutParams2 = limitView.getLayoutParams();
        MarginLayoutParams marginLayoutParams2 = layoutParams2 instanceof MarginLayoutParams ? (MarginLayoutParams) layoutParams2 : null;
        if (marginLayoutParams2 != null) {
            topMargin = marginLayoutParams2.topMargin;
        } else {
            topMargin = 0;
        }
        // The tip text goes at its own left and top margins with start gravity.
        ViewHelper.layoutWithGravity(limitView, leftMargin, topMargin, 8388611);
        // The close icon sits at the top end corner with no offset, over the tip text's top margin
        // area.
        ViewHelper.layoutWithGravity(this.closeIcon, 0, 0, 8388613);
        View iconView = this.totalLimitedIcon;
        ViewGroup.LayoutParams layoutParams3 = iconView.getLayoutParams();
        MarginLayoutParams marginLayoutParams3 = layoutParams3 instanceof MarginLayoutParams ? (MarginLayoutParams) layoutParams3 : null;
        if (marginLayoutParams3 != null) {
            leftMargin2 = marginLayoutParams3.leftMargin;
        } else {
            leftMargin2 = 0;
        }
        // Each stacked view starts at the previous view's bottom plus its own top margin, so these
        // placements must run in order: tip, then illustration, then button.
        int bottom = limitView.getBottom();
        ViewGroup.LayoutParams layoutParams4 = iconView.getLayoutParams();
        MarginLayoutParams marginLayoutParams4 = layoutParams4 instanceof MarginLayoutParams ? (MarginLayoutParams) layoutParams4 : null;
        if (marginLayoutParams4 != null) {
            topMargin2 = marginLayoutParams4.topMargin;
        } else {
            topMargin2 = 0;
        }
        ViewHelper.layoutWithGravity(iconView, leftMargin2, bottom + topMargin2, 8388611);
        View buttonView = this.actionButton;
        ViewGroup.LayoutParams layoutParams5 = buttonView.getLayoutParams();
        MarginLayoutParams marginLayoutParams5 = layoutParams5 instanceof MarginLayoutParams ? (MarginLayoutParams) layoutParams5 : null;
        if (marginLayoutParams5 != null) {
            leftMargin3 = marginLayoutParams5.leftMargin;
        } else {
            leftMargin3 = 0;
        }
        // For example, an illustration bottom of 400 and a 30dp button top margin at 3x density
        // put the button's top at 490.
        int bottom2 = iconView.getBottom();
        ViewGroup.LayoutParams layoutParams6 = buttonView.getLayoutParams();
        MarginLayoutParams marginLayoutParams6 = layoutParams6 instanceof MarginLayoutParams ? (MarginLayoutParams) layoutParams6 : null;
        if (marginLayoutParams6 != null) {
            topMargin3 = marginLayoutParams6.topMargin;
        } else {
            topMargin3 = 0;
        }
        ViewHelper.layoutWithGravity(buttonView, leftMargin3, bottom2 + topMargin3, 8388611);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is measured with margins, the close icon included, although only the three
        // stacked views are summed into the height below.
        Iterator it = ViewExtensions.children(this).iterator();
        while (it.hasNext()) {
            measureChildWithMargins((View) it.next(), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        // Height is the tip, illustration and button stacked with their margins, resolved against
        // the spec. The close icon is not added because it overlaps the tip area.
        setMeasuredDimension(widthMeasureSpec, resolveSize(ViewHelper.measuredHeightWithMargins(this.limitText) + ViewHelper.measuredHeightWithMargins(this.totalLimitedIcon) + ViewHelper.measuredHeightWithMargins(this.actionButton), heightMeasureSpec));
    }

    /**
     * Replaces the callback held by this layout; the click handlers created in the constructor
     * receive the layout itself, not the callback.
     */
    public final void setDismissCallback(Function0<Unit> function0) {
        this.dismissCallback = function0;
    }
}
