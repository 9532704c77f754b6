/*
 * Styles the card's invite line as a one-argument function: it checks the view is non-null,
 * applies dp margins, and sets the send-invite string at 14sp in the brand colour with the
 * semibold font resource, then returns Unit.
 */
package com.youdao.record.home;

import aa.Checks;
import aa.ViewHelper;
import aa.LambdaBase;

import android.widget.TextView;

import o9.Unit;

import x2.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

import z9.Function1;

public final class InviteButtonStyle extends LambdaBase implements Function1 {
    public static final InviteButtonStyle INSTANCE = new InviteButtonStyle();

    public InviteButtonStyle() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        TextView view = (TextView) obj;
        Checks.checkNotNullParameter(view, "$this$textView");
        ViewExtensions.setMargins(view, 0, ViewHelper.dp(16), ViewHelper.dp(16), ViewHelper.dp(24), 1);
        view.setText(R.string.send_invite);
        view.setTextSize(14.0f);
        view.setTextColor(ViewHelper.getColor(view, R.color.brand));
        ViewExtensions.setFontRes(view, R.font.gilroy_semibold);
        return Unit.INSTANCE;
    }
}
