/*
 * Styles the guide's ImageView by giving it margins and the ic_human_guide drawable, and returns
 * Unit to satisfy Function1. A single shared instance is reused for every view.
 */
package com.youdao.record.human;

import aa.Checks;
import aa.LambdaBase;
import aa.ViewHelper;

import android.widget.ImageView;

import o9.Unit;

import x2.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

import z9.Function1;

public final class GuideImageStyle extends LambdaBase implements Function1<ImageView, Unit> {
    public final static GuideImageStyle instance = new GuideImageStyle();

    public GuideImageStyle() {
        super(1);
    }

    @Override
    public final Unit invoke(ImageView imageView) {
        Checks.checkNotNullParameter(imageView, "$this$imageView");

        // HumanGuideLayout reads these margins back: it offsets the image by its left and top
        // margins and counts the left one as width the texts can't use.
        ViewExtensions.setMargins(imageView,
                ViewHelper.dp(5),
                ViewHelper.dp(20),
                0,
                ViewHelper.dp(20),
                4);

        imageView.setImageResource(R.drawable.ic_human_guide);
        return Unit.INSTANCE;
    }
}
