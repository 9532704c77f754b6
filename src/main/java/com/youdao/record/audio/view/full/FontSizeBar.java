/*
 * Builds a settings strip with a title label, a SeekBar and two sample letters, a small one and a
 * large one, set at the ends of the track. The constructor creates the three text views through
 * their style objects and adds the SeekBar with fixed margins. onMeasure sizes every child against
 * the full specs. onLayout places the label, then the SeekBar, then both samples, whose tops
 * depend on the SeekBar's bottom. Callers use it only through setProgress and
 * setOnProgressListener, which pass straight to the SeekBar.
 */
package com.youdao.record.audio.view.full;

import static aa.ViewHelper.bottomOf;
import static aa.ViewHelper.dp;
import static aa.ViewHelper.layoutAt;
import static aa.ViewHelper.measuredHeight;
import static c4.ViewUtilsKt.createTextView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Iterator;

import kotlin.Unit;

import x2.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

import kotlin.jvm.functions.Function1;

public final class FontSizeBar extends ViewGroup {

    public final AppCompatTextView sizeLabel;
    public final AppCompatTextView mediumSample;
    public final AppCompatTextView largeSample;
    public final SeekBar seekBar;

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Iterator<View> iterator = ViewExtensions.children(this).iterator();
        while (iterator.hasNext()) {
            // measureChildWithMargins casts each child's layout params to MarginLayoutParams, so
            // every child added here must carry them; for the SeekBar, the 78dp side margins
            // shrink its MATCH_PARENT width.
            measureChildWithMargins(iterator.next(), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        { // sizeLabel
            layoutAt(sizeLabel, 0, dp(12), Gravity.CENTER_HORIZONTAL);
        }
        { // seekBar
            View seekBar = this.seekBar;

            ViewGroup.LayoutParams params = seekBar.getLayoutParams();
            ViewGroup.MarginLayoutParams marginParams =
                    params instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) params : null;
            // Uses the top margin set in the constructor (59dp) as the SeekBar's top; layout
            // params without margins fall back to 0.
            layoutAt(seekBar, 0, marginParams != null ? marginParams.topMargin : 0, Gravity.CENTER_HORIZONTAL);
        }
        { // mediumSample
            // Top is the SeekBar's bottom minus this view's height, so the sample's bottom lines
            // up with the track's bottom; both samples get the same dp(45) offset, one with START
            // and one with END gravity.
            layoutAt(mediumSample, dp(45), bottomOf(seekBar) - measuredHeight(mediumSample), Gravity.START);
        }
        { // largeSample
            layoutAt(largeSample, dp(45), bottomOf(seekBar) - measuredHeight(largeSample), Gravity.END);
        }
    }

    public FontSizeBar(Context context) {
        super(context);

        this.sizeLabel = createTextView(this, 0, 0, SizeLabelStyle.INSTANCE, 7);
        this.mediumSample = createTextView(this, 0, 0, MediumSampleStyle.INSTANCE, 7);
        this.largeSample = createTextView(this, 0, 0, LargeSampleStyle.INSTANCE, 7);

        SeekBar seekBar = new SeekBar(context, null, 0, R.style.AudioSeekBar);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(dp(78), dp(59), dp(78), dp(46));
        seekBar.setLayoutParams(layoutParams);
        addView(seekBar);
        this.seekBar = seekBar;
    }

    public final void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public final void setOnProgressListener(Function1<? super Integer, Unit> listener) {
        // Each call replaces the previous listener, because a SeekBar holds only one change
        // listener.
        seekBar.setOnSeekBarChangeListener(new ProgressListenerAdapter(listener));
    }

}
