/*
 * Shows an upload-success confirmation made of a styled header, a check box the user must tick,
 * and a "got it" button, stacked vertically. Pressing the button calls dismissCallback only when
 * the check box is checked; otherwise it shows a toast asking the user to tick the box. onMeasure
 * measures each child with its margins and sums their full heights. onLayout then places each
 * child below the previous child's bottom, offset by its own top margin. The callback is a shared
 * no-op until setDismissCallback or a direct write to the public field replaces it.
 */
package com.youdao.record.human;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;

import builder.CollectionUtils;

import click.ButtonHelper;

import com.google.android.material.button.MaterialButton;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import ui.ViewHelper;

import viewext.ViewExtensions;

import widget.CheckToggleListener;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class SubmitSuccessLayout extends ViewGroup {
    /**
     * A no-op default, so a button press before any callback is set does nothing.
     */
    public Function0<Unit> dismissCallback = EmptyDismissCallback.INSTANCE;
    public final AppCompatTextView headerText = CollectionUtils.textView(this, -1, -2, HeaderStyle.INSTANCE, 4);
    public final AppCompatCheckedTextView checkBox;
    public final MaterialButton gotItButton;

    public SubmitSuccessLayout(Context context) {
        super(context);
        // The check box is built inline and must be assigned before the button's click handler can
        // read checkBox.
        final AppCompatCheckedTextView checkView = new AppCompatCheckedTextView(context);
        checkView.setPadding(ViewHelper.dp(16), 0, ViewHelper.dp(16), 0);
        // -2 is WRAP_CONTENT in both directions; MarginLayoutParams is needed so the margin call
        // below and onLayout's topMargin lookups have somewhere to store and read margins.
        checkView.setLayoutParams(new ViewGroup.MarginLayoutParams(-2, -2));
        // Kotlin's default-argument mask 13 marks the first, third and fourth margins as
        // defaulted, so only the 28dp top margin comes from the arguments.
        ViewExtensions.setMargins$default(checkView, 0, ViewHelper.dp(28), 0, 0, 13);
        checkView.setText(R.string.i_will_check_email);
        checkView.setTextColor(ViewHelper.color(checkView, R.color.text_headline_1));
        checkView.setTextSize(16.0f);
        addView(checkView);
        // 17 is Gravity.CENTER.
        checkView.setGravity(17);
        // A StateListDrawable uses the first entry whose state set matches, and the empty set
        // matches everything, so the checked icon must be added first or it would never show.
        final StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, ViewHelper.drawable(checkView, R.drawable.ic_checked_selected));
        stateListDrawable.addState(new int[0], ViewHelper.drawable(checkView, R.drawable.ic_checked_normal));
        checkView.setCompoundDrawablesWithIntrinsicBounds(stateListDrawable, null, null, null);
        checkView.setCompoundDrawablePadding(ViewHelper.dp(10));
        // Click handling is delegated to CheckToggleListener, which receives both the check view
        // and this layout.
        checkView.setOnClickListener(new CheckToggleListener(checkView, this));
        this.checkBox = checkView;
        this.gotItButton = ViewHelper.materialButton(this, 0, 0, GotItButtonStyle.INSTANCE, 7);
        ButtonHelper.setOnClick(this.gotItButton, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                // The check box gates dismissal: unchecked only shows a toast and leaves the
                // layout as is. Checked runs whatever dismissCallback holds at press time, not at
                // construction.
                if (checkBox.isChecked()) {
                    SubmitSuccessLayout.this.dismissCallback.invoke();
                } else {
                    ViewHelper.toast(SubmitSuccessLayout.this, R.string.complete_the_check_box);
                }
                return Unit.INSTANCE;
            }
        });
    }

    // Stacks the header, the check box and the button vertically, each offset by its top margin.
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b2) {
        final AppCompatTextView appCompatTextView = this.headerText;
        final ViewGroup.LayoutParams layoutParams = appCompatTextView.getLayoutParams();
        final ViewGroup.MarginLayoutParams headerMargins = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
        // The header sits at its top margin from the layout's top, aligned with 8388611
        // (Gravity.START's value); its bottom is read only after placing.
        ViewHelper.place(appCompatTextView, 0, headerMargins != null ? headerMargins.topMargin : 0, 8388611);
        final int headerBottom = appCompatTextView.getBottom();
        final AppCompatCheckedTextView appCompatCheckedTextView = this.checkBox;
        final ViewGroup.LayoutParams layoutParams2 = appCompatCheckedTextView.getLayoutParams();
        final ViewGroup.MarginLayoutParams checkMargins = layoutParams2 instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams2 : null;
        // Gravity 1 is CENTER_HORIZONTAL. For example, a header bottom of 180 px plus a 28dp top
        // margin at 3x density (84 px) puts the check box top at 264.
        ViewHelper.place(appCompatCheckedTextView, 0, headerBottom + (checkMargins != null ? checkMargins.topMargin : 0), 1);
        final MaterialButton materialButton = this.gotItButton;
        final ViewGroup.LayoutParams layoutParams3 = materialButton.getLayoutParams();
        final ViewGroup.MarginLayoutParams buttonMargins = layoutParams3 instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams3 : null;
        // The button uses its left margin as its x offset, and its top depends on the check box's
        // bottom, so this must run after the check box is placed.
        final int left = buttonMargins != null ? buttonMargins.leftMargin : 0;
        final int checkBottom = appCompatCheckedTextView.getBottom();
        final ViewGroup.LayoutParams layoutParams4 = materialButton.getLayoutParams();
        final ViewGroup.MarginLayoutParams layoutParams5 = layoutParams4 instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams4 : null;
        ViewHelper.place(materialButton, left, checkBottom + (layoutParams5 != null ? layoutParams5.topMargin : 0), 8388611);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object object;
        // The first pass measures every child against the parent's specs with no space used, so
        // fullHeight in the second pass reads fresh measurements.
        Iterator iterator2 = ViewExtensions.children(this).iterator();
        while (iterator2.hasNext()) {
            object = iterator2.next();
            this.measureChildWithMargins((View) object, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        // The height is the sum of the children's full heights.
        int h = 0;
        iterator2 = ViewExtensions.children(this).iterator();
        while (iterator2.hasNext()) {
            object = iterator2.next();
            h = ViewHelper.fullHeight((View) object) + h;
        }
        // resolveSize clamps the sum to the spec: EXACTLY yields the spec size, AT_MOST the
        // smaller of the two, UNSPECIFIED the sum itself. For example, 300 + 120 + 200 = 620 under
        // AT_MOST 500 gives 500.
        h = View.resolveSize(h, heightMeasureSpec);
        this.setMeasuredDimension(widthMeasureSpec, h);
    }

    /**
     * This callback is invoked only from the button handler, after the check box has been checked.
     */
    public final void setDismissCallback(Function0<Unit> callback) {
        this.dismissCallback = callback;
    }

    public static final class GotItButtonStyle
    extends Lambda
    implements Function1<MaterialButton, Unit> {
        public static final GotItButtonStyle INSTANCE = new GotItButtonStyle();

        public GotItButtonStyle() {
            super(1);
        }

        @Override
        public final Unit invoke(MaterialButton it) {
            ViewExtensions.setPadding(it, ViewHelper.dp(16), ViewHelper.dp(30), ViewHelper.dp(16), ViewHelper.dp(30));
            it.setText(R.string.got_it);
            it.setCheckable(true);
            it.setSelected(false);
            // The tint follows the selected state, not the checked one: selected gives the brand
            // color and anything else gives button_disabled, so setSelected(false) starts the
            // button in the disabled color.
            it.setBackgroundTintList(new ColorStateList(new int[][]{{android.R.attr.state_selected}, new int[0]}, new int[]{ViewHelper.color(it, R.color.brand), ViewHelper.color(it, R.color.button_disabled)}));
            return Unit.INSTANCE;
        }
    }

    public static final class EmptyDismissCallback
    extends Lambda
    implements Function0<Unit> {
        /**
         * A shared stateless no-op, used as the initial dismissCallback.
         */
        public static final EmptyDismissCallback INSTANCE = new EmptyDismissCallback();

        public EmptyDismissCallback() {
            super(0);
        }

        @Override
        public final Unit invoke() {
            return Unit.INSTANCE;
        }
    }

    public static final class HeaderStyle
    extends Lambda
    implements Function1<TextView, Unit> {
        public static final HeaderStyle INSTANCE = new HeaderStyle();

        public HeaderStyle() {
            super(1);
        }

        @Override
        public final Unit invoke(TextView it) {
            // This is the same 28dp top-margin call as the check box; onLayout reads this margin
            // to position the header.
            ViewExtensions.setMargins$default(it, 0, ViewHelper.dp(28), 0, 0, 13);
            it.setText(R.string.upload_success);
            it.setTextColor(ViewHelper.color(it, R.color.text_headline_1));
            it.setTextSize(24.0f);
            ViewExtensions.setFont(it, R.font.gilroy_semibold);
            // The success icon sits above the text with a 16dp gap, and the text is centered (17
            // is Gravity.CENTER).
            it.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_human_submit_done, 0, 0);
            it.setCompoundDrawablePadding(ViewHelper.dp(16));
            it.setGravity(17);
            return Unit.INSTANCE;
        }
    }
}
