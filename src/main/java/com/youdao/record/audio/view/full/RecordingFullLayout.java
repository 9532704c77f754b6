/*
 * Hosts a full-screen list with two icon buttons at the top end and a font size bar pinned to the
 * bottom. The list content comes from SharedState.store: it is loaded into the adapter on attach
 * and cleared on detach. Moving the bar's SeekBar runs ProgressHandler, which turns the progress
 * into the adapter's text size, refreshes the adapter and saves the progress in MMKV. The
 * constructor reads that saved value back, so the size persists between visits.
 */
package com.youdao.record.audio.view.full;

import static aa.ViewHelper.dp;
import static aa.ViewHelper.layoutAt;
import static aa.ViewHelper.widthOf;

import aa.ViewHelper;
import aa.Checks;
import aa.LambdaBase;
import aa.ViewExt;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import b8.ButtonHelper;

import c4.ViewUtilsKt;

import com.tencent.mmkv.MMKV;
import com.youdao.record.widget.LifecycleViewGroup;

import i1.IndexedCallback;

import j9.SharedState;

import java.util.Iterator;
import java.util.List;

import o9.Unit;

import p9.EmptyList;
import p9.ListHelper;

import q8.TextSizeAdapter;

import x2.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

import z9.Function1;

public final class RecordingFullLayout extends LifecycleViewGroup {
    /**
     * Progress used when MMKV has no value under full_text_size_progress; ProgressHandler maps 0
     * to a text size of 21.
     */
    public static final int DEFAULT_PROGRESS = 0;

    public final AppCompatImageView scaleButton;
    public final AppCompatImageView textSizeButton;
    public final FontSizeBar fontSizeBar;
    public final RecyclerView recyclerView;
    public final TextSizeAdapter adapter;

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null current state becomes an empty list, so the adapter is not handed null on this
        // path.
        List sections = (List) SharedState.store.current();
        if (sections == null) {
            sections = EmptyList.INSTANCE;
        } else {
            sections = ListHelper.toList(sections);
        }

        this.adapter.setItems(sections);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EmptyList sections = EmptyList.INSTANCE;
        this.adapter.setItems(sections);
        this.removeView((View)this.fontSizeBar);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Iterator iterator = ViewExtensions.children((ViewGroup)this).iterator();

        while(iterator.hasNext()) {
            View view = (View)iterator.next();
            // The recycler is skipped here because its height depends on the font size bar, which
            // must be measured first.
            if (!Checks.areEqual((Object)view, (Object)this.recyclerView)) {
                this.measureChild(view, widthMeasureSpec, heightMeasureSpec);
            }
        }

        // the list stops above the font size bar
        int fontSizeHeight = ViewHelper.heightWithMargins((View)this.fontSizeBar);
        // The bar's height with margins is passed as heightUsed, so the recycler gets the parent's
        // height minus that amount.
        this.measureChildWithMargins((View)this.recyclerView, widthMeasureSpec, 0, heightMeasureSpec, fontSizeHeight);
        this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        { // scaleButton
            AppCompatImageView ret$iv = scaleButton;
            layoutAt(ret$iv, 0, 0, Gravity.END);
        }

        { // textSizeButton
            AppCompatImageView ret$iv = scaleButton;
            // Both buttons use END gravity; textSizeButton gets scaleButton's width as its offset,
            // so it sits beside scaleButton and not on top of it.
            layoutAt(textSizeButton, widthOf(ret$iv), 0, Gravity.END);
        }

        { // recyclerView
            RecyclerView ret$iv = recyclerView;
            View view = (View)ret$iv;
            ViewGroup.LayoutParams params$iv = view.getLayoutParams();
            ViewGroup.MarginLayoutParams marginParams$iv = params$iv instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams)params$iv : null;
            // The recycler's top comes from its top margin, which ListStyleInit sets to 54dp.
            layoutAt(view, 0, marginParams$iv != null ? marginParams$iv.topMargin : 0, Gravity.START);
        }

        { // fontSizeBar
            FontSizeBar ret$iv = fontSizeBar;
            // Top is the layout's height minus the bar's measured height, which pins the bar to
            // the bottom: with a height of 1000 and a bar of 300, the bar starts at 700.
            layoutAt(ret$iv, 0, b - t - ret$iv.getMeasuredHeight(), Gravity.START);
        }
    }

    public RecordingFullLayout(Context context) {
        super(context);
        textSizeButton = ViewUtilsKt.createImageView(this, 0, 0, new UpdateIconInit(), 7);
        scaleButton = ViewUtilsKt.createImageView(this, 0, 0, new ScaleIconStyle(context), 7);
        adapter = new TextSizeAdapter();
        recyclerView = ViewUtilsKt.createRecyclerView(this, 0, new ListStyleInit(), 7);
        FontSizeBar bar = new FontSizeBar(context);
        // Width matches the parent and height is fixed at 125dp, which onMeasure subtracts from
        // the list's space.
        bar.setLayoutParams(new ViewGroup.LayoutParams(-1, dp(125)));
        bar.setBackgroundColor(-1);
        fontSizeBar = bar;
        SharedState.store.attach(this, new IndexedCallback(9, this));
        // The listener is set before the saved progress is restored, so a restored value that
        // changes the bar goes through ProgressHandler and updates the adapter's text size.
        fontSizeBar.setOnProgressListener(new ProgressHandler());
        fontSizeBar.setProgress(MMKV.defaultMMKV().getInt("full_text_size_progress", DEFAULT_PROGRESS));
    }

    final class UpdateIconInit extends LambdaBase implements Function1<ImageView, Unit> {
        UpdateIconInit() {
            super(1);
        }

        @Override
        public Unit invoke(ImageView $this$imageView) {
            Checks.checkParameter($this$imageView, "$this$imageView");
            int dp16 = ViewHelper.dp(16);
            $this$imageView.setPadding(dp16, dp16, dp16, dp16);
            ViewExt.enableRipple($this$imageView);
            $this$imageView.setImageResource(R.drawable.ic_update_textsize);
            // This click listener gets the enclosing layout, while the scale button's listener
            // gets a context.
            ButtonHelper.setOnClick($this$imageView, new TextSizeClickListener(RecordingFullLayout.this));
            return Unit.INSTANCE;
        }
    }

    final class ListStyleInit extends LambdaBase implements Function1<RecyclerView, Unit> {
        ListStyleInit() {
            super(1);
        }

        @Override
        public Unit invoke(RecyclerView $this$recyclerView) {
            Checks.checkParameter($this$recyclerView, "$this$recyclerView");
            ViewExtensions.setMargins($this$recyclerView, 0, ViewHelper.dp(54), 0, 0, 13);
            $this$recyclerView.setPadding(0, ViewHelper.dp(8), 0, ViewHelper.dp(80));
            // With clipToPadding off, items scroll through the 80dp bottom padding instead of
            // being cut at its edge.
            $this$recyclerView.setClipToPadding(false);
            // Without an item animator, the full refresh after each text size change redraws with
            // no change animations.
            $this$recyclerView.setItemAnimator((RecyclerView.ItemAnimator)null);
            $this$recyclerView.setBackgroundColor(Color.parseColor("#66E5E5E5"));
            $this$recyclerView.setAdapter(RecordingFullLayout.this.adapter);
            return Unit.INSTANCE;
        }
    }

    final class ProgressHandler extends LambdaBase implements Function1<Integer, Unit> {
        ProgressHandler() {
            super(1);
        }

        @Override
        public Unit invoke(Integer pro) {
            int progress = pro;
            // text size grows with the progress, starting at 21
            RecordingFullLayout.this.adapter.textSize = progress * 19.0F / 100 + 21;
            RecordingFullLayout.this.adapter.refresh();
            // Saved on every change, so the constructor can restore it the next time.
            MMKV.defaultMMKV().putInt("full_text_size_progress", progress);
            return Unit.INSTANCE;
        }
    }

}
