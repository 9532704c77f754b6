/*
 * Builds a rounded card with five children: a title label, a usage label on the same row, a
 * horizontal progress bar, a unit label and a choose-plan button, all created and added in the
 * constructor. onMeasure measures every child with margins and sums the heights of the four
 * stacked views. onLayout places each child from its own margins, and places each stacked view
 * below the bottom edge of the one laid out just before it, so the order title, bar, unit label,
 * button must stay. The constructor ends by subscribing this view to EventHub.DEFAULT and
 * VipChecker.INSTANCE.
 */
package com.youdao.record.vip;

import aa.Checks;
import aa.ViewExt;
import aa.ViewHelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.v0_2;

import com.google.android.material.button.MaterialButton;
import com.youdao.record.widget.LifecycleViewGroup;

import java.util.Iterator;

import l9.VipChecker;

import o9.Unit;

import x2.ViewExtensions;

import c4.CollectionUtils;

import z9.Function1;

import c2.ContextAction;

import ga.ArrayUtils;

import n8.EventHub;

import r0.IndexedObserver;

/**
 * VIP 用户的模块化视图：展示剩余时长 和 剩余时长的进度条。
 */
public class VipStatusLayout extends LifecycleViewGroup {
    /**
     * Serves as a zero margin in the styling lambdas and as the fallback x, y or offset in
     * onLayout when a child's params are not MarginLayoutParams.
     */
    public static final int ZERO = 0;
    public final AppCompatTextView titleLabel;

    public final ProgressBar progressBar;

    public final AppCompatTextView usageLabel;

    public final AppCompatTextView unitLabel;

    public final MaterialButton choosePlanButton;

    /**
     * Returns the button typed as View; onLayout and onMeasure reach the button only through this
     * getter.
     */
    public View getBtnChoosePlan() {
        return this.choosePlanButton;
    }

    public VipStatusLayout(Context context) {
        super(context);
        Checks.requireParam(context, "context");
        // 剩余时长文本
        this.titleLabel = CollectionUtils.addTextView(this, 0, 0, (Function1) (new Function1() {
            // Sets a left margin of hMargin and a top margin of getTopInset() (15dp), with zero on
            // the other sides; onLayout later reads leftMargin as the title's x and topMargin as
            // its y.
            public final void invoke(TextView textView) {
                int hMargin = v0_2.d(textView, "$this$textView", 14);
                // 通过扩展函数让 titleLabel 的位置变化
                ViewExtensions.updateMargins(textView, hMargin, VipStatusLayout.this.getTopInset(), ZERO, ZERO, 12);
                // 设置字体大小、颜色：
                textView.setTextSize(15.0F);
                textView.setTextColor(ViewHelper.getColor((View)textView, youdao.smart.voice.recorder.memo.transcribe.free.R.color.text_headline_1));
                // 添加字体类型
                ViewExtensions.setFont((TextView)textView, youdao.smart.voice.recorder.memo.transcribe.free.R.font.gilroy_semibold);
            }

            public Object invoke(Object arg) {
                this.invoke((TextView)arg);
                return Unit.INSTANCE;
            }
        }), 7);
        // 右上角标签：
        this.usageLabel = CollectionUtils.addTextView(this, 0, 0, (Function1) (new Function1() {
            // Mirrors the title on the opposite side: the same top inset, with the horizontal
            // margin on the end side, which onLayout reads as rightMargin and pairs with end
            // gravity so both labels share one row.
            public final void invoke(TextView textView) {
                int hMargin = v0_2.d(textView, "$this$textView", 14);
                ViewExtensions.updateMargins(textView, ZERO, VipStatusLayout.this.getTopInset(), hMargin, ZERO, 9);
                textView.setTextSize(12.0F);
                textView.setTextColor(ViewHelper.getColor((View)textView, youdao.smart.voice.recorder.memo.transcribe.free.R.color.text_headline_3));
                ViewExtensions.setFont((TextView)textView, youdao.smart.voice.recorder.memo.transcribe.free.R.font.gilroy_normal);
            }

            public Object invoke(Object arg) {
                this.invoke((TextView)arg);
                return Unit.INSTANCE;
            }
        }), 7);
        // 进度条：
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The value p (5dp) is used both as the bar height and as this card's own bottom margin
        // further down.
        int p = 5;
        int barHeight = ViewHelper.dpToPx(p);
        // Width -1 is MATCH_PARENT, so the bar fills the card's width minus its 14dp side margins.
        bar.setLayoutParams((LayoutParams)(new MarginLayoutParams(-1, barHeight)));
        int h = ViewHelper.dpToPx(14);
        int v = ViewHelper.dpToPx(8);
        // The 8dp top margin becomes the gap below the title and the 8dp bottom margin the gap
        // above the unit label; both are also counted by onMeasure.
        ViewExtensions.setMargins((View)bar, h, v, h, v);
        // 设置进度条样式：
        bar.setProgressDrawable(ViewHelper.getDrawable((View)bar, youdao.smart.voice.recorder.memo.transcribe.free.R.drawable.bg_progressbar_vip_remaining));
        // Unlike the text views, which addTextView inserts, the bar is built by hand and must be
        // added explicitly; addView order also sets the child order that onMeasure's first loop
        // walks.
        this.progressBar = bar;
        this.addView((View)this.progressBar);
        // 单位：
        this.unitLabel = CollectionUtils.addTextView(this, 0, 0, (Function1) (new Function1() {
            public final void invoke(TextView textView) {
                int hMargin = v0_2.d(textView, "$this$textView", 14);
                // Left margin hMargin and bottom margin getBottomInset() (25dp); onLayout adds
                // this 25dp bottom margin to the gap above the button.
                ViewExtensions.updateMargins(textView, hMargin, ZERO, ZERO, VipStatusLayout.this.getBottomInset(), 6);
                textView.setText(youdao.smart.voice.recorder.memo.transcribe.free.R.string.transcription_minutes);
                textView.setTextSize(15.0F);
                textView.setTextColor(ViewHelper.getColor((View)textView, youdao.smart.voice.recorder.memo.transcribe.free.R.color.text_headline_3));
                ViewExtensions.setFont((TextView)textView, youdao.smart.voice.recorder.memo.transcribe.free.R.font.gilroy_normal);
            }

            public Object invoke(Object arg) {
                this.invoke((TextView)arg);
                return Unit.INSTANCE;
            }
        }), 7);
        // 选择计划：
        this.choosePlanButton = ViewHelper.addMaterialButton(this, 0, 0, (Function1) ChoosePlanStyler.INSTANCE, 7);
        // 对于ViewGroup的布局，需要设置 LayoutParams
        this.setLayoutParams((LayoutParams)(new MarginLayoutParams(-1, -2)));
        // The card gets 16dp margins on its left, top and right, and a bottom margin of p (5dp).
        int margin = 16;
        int left = ViewHelper.dpToPx(margin); // 左边距
        int top = ViewHelper.dpToPx(margin); // 上边距
        int right = ViewHelper.dpToPx(margin); // 右边距
        ViewExtensions.setMargins((View)this, left, top, right, ViewHelper.dpToPx(p));
        // The background has rounded corners of 10dp and is filled with the background_gray color.
        ViewExt.setRoundedBackground((View)this, ViewHelper.dpToPxFloat(10), ZERO, null, ViewHelper.getColor((View)this, youdao.smart.voice.recorder.memo.transcribe.free.R.color.background_gray), 6);
        // Both subscriptions come after every child field is assigned, so an observer that fires
        // at once would find the children already in place.
        EventHub.DEFAULT.observe(this, new ContextAction(this, 4, context));
        VipChecker.INSTANCE.observe(this, new IndexedObserver(13, this));
    }

    /**
     * Bottom margin of the unit label, read while the constructor runs its lambdas.
     */
    public int getBottomInset() {
        return ViewHelper.dpToPx(25);
    }

    /**
     * Top margin shared by the title and the usage label, which keeps the two on the same row.
     */
    public int getTopInset() {
        return ViewHelper.dpToPx(15);
    }

    /**
     * Each position is read from MarginLayoutParams, with ZERO used when the params are of another
     * type. Gravity 8388611 is Gravity.START and 8388613 is Gravity.END.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // 标签置于容器左上角：
        View child = this.titleLabel;
        LayoutParams params = this.titleLabel.getLayoutParams();
        MarginLayoutParams xParams;
        if (params instanceof MarginLayoutParams) {
            xParams = (MarginLayoutParams)params;
        } else {
            xParams = null;
        }

        int x;
        if (xParams != null) {
            x = ((MarginLayoutParams)xParams).leftMargin;
        } else {
            x = ZERO;
        }

        params = child.getLayoutParams();
        MarginLayoutParams yParams;
        if (params instanceof MarginLayoutParams) {
            yParams = (MarginLayoutParams)params;
        } else {
            yParams = null;
        }

        int y;
        if (yParams != null) {
            y = ((MarginLayoutParams)yParams).topMargin;
        } else {
            y = ZERO;
        }

        // With the constructor's values, the title lands at x = 14dp and y = 15dp.
        ViewHelper.layoutChild(child, x, y, 8388611);
        // 右侧标签置于容器右上角：
        child = this.usageLabel;
        params = this.usageLabel.getLayoutParams();
        boolean isMargin = params instanceof MarginLayoutParams;
        yParams = null;
        if (isMargin) {
            xParams = (MarginLayoutParams)params;
        } else {
            xParams = null;
        }

        // For the end-aligned label, x holds the right margin and not the left one, and it is
        // paired with END gravity.
        if (xParams != null) {
            x = ((MarginLayoutParams)xParams).rightMargin;
        } else {
            x = ZERO;
        }

        params = child.getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            yParams = (MarginLayoutParams)params;
        }

        if (yParams != null) {
            y = ((MarginLayoutParams)yParams).topMargin;
        } else {
            y = ZERO;
        }

        ViewHelper.layoutChild(child, x, y, 8388613);
        // 进度条: 组件位置的变化
        child = (View)this.progressBar;
        params = this.progressBar.getLayoutParams();
        MarginLayoutParams startParams;
        if (params instanceof MarginLayoutParams) {
            startParams = (MarginLayoutParams)params;
        } else {
            startParams = null;
        }

        if (startParams != null) {
            x = ((MarginLayoutParams)startParams).leftMargin;
        } else {
            x = ZERO;
        }

        // Each stacked view starts at the previous view's getBottom(), so the title must be laid
        // out before this line reads it.
        y = this.titleLabel.getBottom();
        params = this.progressBar.getLayoutParams();
        MarginLayoutParams belowParams;
        if (params instanceof MarginLayoutParams) {
            belowParams = (MarginLayoutParams)params;
        } else {
            belowParams = null;
        }

        int offset;
        if (belowParams != null) {
            offset = ((MarginLayoutParams)belowParams).topMargin;
        } else {
            offset = ZERO;
        }

        // Example: if the title's bottom is at 35dp, the bar's top sits at 35 + 8 = 43dp.
        ViewHelper.layoutChild(child, x, y + offset, 8388611);
        // 时长单位：
        child = (View)this.unitLabel;
        params = this.unitLabel.getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            startParams = (MarginLayoutParams)params;
        } else {
            startParams = null;
        }

        if (startParams != null) {
            x = ((MarginLayoutParams)startParams).leftMargin;
        } else {
            x = ZERO;
        }

        // The gap uses the bar's 8dp bottom margin; the unit label's own top margin is zero and is
        // not added here.
        y = this.progressBar.getBottom();
        params = this.progressBar.getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            belowParams = (MarginLayoutParams)params;
        } else {
            belowParams = null;
        }

        if (belowParams != null) {
            offset = ((MarginLayoutParams)belowParams).bottomMargin;
        } else {
            offset = ZERO;
        }

        ViewHelper.layoutChild(child, x, y + offset, 8388611);
        // 选择计划按钮 choose Button:
        child = this.getBtnChoosePlan();
        params = child.getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            startParams = (MarginLayoutParams)params;
        } else {
            startParams = null;
        }

        if (startParams != null) {
            x = ((MarginLayoutParams)startParams).leftMargin;
        } else {
            x = ZERO;
        }

        // The gap above the button is the unit label's bottom margin plus the button's top margin:
        // 25 + 10 = 35dp below the unit label.
        y = this.unitLabel.getBottom();
        params = this.unitLabel.getLayoutParams();
        MarginLayoutParams gapParams;
        if (params instanceof MarginLayoutParams) {
            gapParams = (MarginLayoutParams)params;
        } else {
            gapParams = null;
        }

        if (gapParams != null) {
            offset = ((MarginLayoutParams)gapParams).bottomMargin;
        } else {
            offset = ZERO;
        }

        params = child.getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            yParams = (MarginLayoutParams)params;
        } else {
            yParams = null;
        }

        // The variable gapParams is reused here to hold the button's own params, whose topMargin
        // is added to the offset.
        if (yParams != null) {
            gapParams = yParams;
        } else {
            gapParams = null;
        }

        if (gapParams != null) {
            offset += ((MarginLayoutParams)gapParams).topMargin;
        }

        ViewHelper.layoutChild(child, x, y + offset, 8388611);
    }

    /**
     * Every child, including the usage label, is measured with zero used width and height, so each
     * one sees the full parent spec.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Iterator iterator = ViewExtensions.children((ViewGroup)this).iterator();

        while(iterator.hasNext()) {
            View child = (View)iterator.next();
            this.measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }

        // 总高度（右上角标签与标题同一行，不另计）：
        int totalHeight = 0;

        // Sums height plus vertical margins for the title, bar, unit label and button; the usage
        // label is left out because it shares the title's row. The sum equals onLayout's stacking,
        // since each gap there is one view's bottom margin plus the next view's top margin.
        for(Iterator views = ArrayUtils.toList(new View[]{this.titleLabel, this.progressBar, this.unitLabel, this.getBtnChoosePlan()}).iterator(); views.hasNext(); totalHeight += ViewHelper.measuredHeightWithMargins((View)views.next())) {
            ;
        }

        // resolveSize caps the summed height under an AT_MOST spec and replaces it with the given
        // size under EXACTLY.
        this.setMeasuredDimension(widthMeasureSpec, resolveSize(totalHeight, heightMeasureSpec));
    }

}
