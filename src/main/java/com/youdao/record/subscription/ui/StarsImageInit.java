/*
 * Sets the five-star drawable on the ImageView it receives. RatingNormalPage passes it to
 * ViewDsl.imageView for the image it lays out at the top.
 */
package com.youdao.record.subscription.ui;

import android.widget.ImageView;

import core.Unit;
import functions.Function1;
import support.LambdaBase;
import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class StarsImageInit extends LambdaBase implements Function1 {
    public static final StarsImageInit INSTANCE = new StarsImageInit();

    public StarsImageInit() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        ImageView imageView = (ImageView) obj;
        imageView.setImageResource(R.drawable.ic_rating_5stars);
        return Unit.INSTANCE;
    }
}
