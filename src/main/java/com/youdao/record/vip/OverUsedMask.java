/*
 * Lays a colored cover over the mask's whole area, with a show-all-transcriptions button pinned
 * near the bottom. The constructor adds the cover and gives it a ConsumingTouchListener. It then
 * creates the button through ShowAllButtonStyler, which takes the Scenario for the button's click
 * handler. onMeasure sizes both children from the incoming specs. onLayout places the cover at the
 * origin and the button at the bottom start edge, lifted by its bottom margin.
 */
package com.youdao.record.vip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;

import kotlin.Unit;

import membership.Scenario;

import touch.ConsumingTouchListener;

import ui.ViewHelper;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

@SuppressLint("ViewConstructor")
public final class OverUsedMask extends ViewGroup {
    @SuppressLint("ClickableViewAccessibility")
    public final View cover;
    public final MaterialButton showAllButton;

    public OverUsedMask(Scenario scenario, Context context) {
        super(context);
        View view = new View(getContext());
        view.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(ViewHelper.color(view, R.color.over_used_cover));
        view.setOnTouchListener(new ConsumingTouchListener());
        Unit unit = Unit.INSTANCE;
        addView(view);
        this.cover = view;
        // The button is match-parent wide (-1) and 60dp tall. ShowAllButtonStyler then adds 32dp
        // side margins and a 60dp bottom margin.
        this.showAllButton = ViewHelper.materialButton(this, -1, ViewHelper.dp(60), new ShowAllButtonStyler(scenario), 4);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        View view = this.cover;
        // The cover was measured with the mask's full specs and match-parent params, so placing it
        // at the origin makes it span the mask.
        ViewHelper.layoutAt(view, 0, 0);
        {
            View button = this.showAllButton;
            int left;
            int top;
            int bottomMargin;
            ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
            MarginLayoutParams marginLayoutParams = layoutParams instanceof MarginLayoutParams ? (MarginLayoutParams) layoutParams : null;
            if (marginLayoutParams != null) {
                left = marginLayoutParams.leftMargin;
            } else {
                left = 0;
            }
            // This top edge puts the button flush with the mask's bottom. For example, an
            // 800px-tall mask and a 150px button give 650. The bottom margin is subtracted
            // afterwards to lift the button, so 150px of margin would leave its top at 500.
            top = ((b - t) - button.getMeasuredHeight());
            ViewGroup.LayoutParams layoutParams2 = button.getLayoutParams();
            MarginLayoutParams marginLayoutParams2 = layoutParams2 instanceof MarginLayoutParams ? (MarginLayoutParams) layoutParams2 : null;
            if (marginLayoutParams2 != null) {
                bottomMargin = marginLayoutParams2.bottomMargin;
            } else {
                bottomMargin = 0;
            }
            ViewHelper.layoutWithGravity(button, left, top - bottomMargin, 8388611);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(this.cover, widthMeasureSpec, heightMeasureSpec);
        // Measured with margins, so the 32dp side margins narrow the match-parent button rather
        // than letting it run edge to edge.
        measureChildWithMargins(this.showAllButton, widthMeasureSpec, 0, heightMeasureSpec, 0);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
