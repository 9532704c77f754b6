/*
 * Styles the share card's close icon: one shared, stateless instance is applied to the ImageView
 * as a one-argument function, which sets margins, even padding and the close drawable, then
 * returns Unit.
 */
package com.youdao.record.home;

import aa.ViewHelper;
import aa.Checks;
import aa.LambdaBase;

import android.widget.ImageView;

import o9.Unit;

import x2.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

import z9.Function1;

public final class CloseIconStyle extends LambdaBase implements Function1 {
    public static final CloseIconStyle INSTANCE = new CloseIconStyle();

    public CloseIconStyle() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        ImageView view = (ImageView) obj;
        Checks.checkNotNullParameter(view, "$this$imageView");
        ViewExtensions.setMargins(view, 0, ViewHelper.dp(2), ViewHelper.dp(4), 0, 9);
        int it = ViewHelper.dp(6);
        // Equal padding keeps the drawable centred while enlarging the view. At density 3, 6dp is
        // 18px on each side.
        view.setPadding(it, it, it, it);
        view.setImageResource(R.drawable.ic_card_close);
        return Unit.INSTANCE;
    }
}
