/*
 * Sets up the scale icon button: 16dp padding on every side around the ic_scale_in drawable, a
 * ripple, and a click listener built from the stored context.
 */
package com.youdao.record.audio.view.full;

import aa.ViewHelper;
import aa.Checks;
import aa.LambdaBase;
import aa.ViewExt;

import android.content.Context;
import android.widget.ImageView;

import b8.ButtonHelper;

import o9.Unit;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

import z9.Function1;

public final class ScaleIconStyle extends LambdaBase implements Function1<ImageView, Unit> {

    public ScaleIconStyle(Context context) {
        super(1);
        this.context = context;
    }

    @Override
    public Unit invoke(ImageView $this$imageView) {
        Checks.checkParameter($this$imageView, "$this$imageView");
        int dp16 = ViewHelper.dp(16);
        $this$imageView.setPadding(dp16, dp16, dp16, dp16);
        ViewExt.enableRipple($this$imageView);
        $this$imageView.setImageResource(R.drawable.ic_scale_in);
        // The context captured in the constructor is what ScaleClickListener receives; invoke
        // needs no other state.
        ButtonHelper.setOnClick($this$imageView, new ScaleClickListener(this.context));
        return Unit.INSTANCE;
    }

    public final Context context;
}
