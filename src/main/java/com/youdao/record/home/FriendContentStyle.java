/*
 * Styles the share card's body text as a one-argument function: margins, the share-to-friend
 * string, a 12sp size, the secondary headline colour and the normal-weight font resource, then
 * returns Unit.
 */
package com.youdao.record.home;

import aa.ViewHelper;
import aa.LambdaBase;

import android.widget.TextView;

import androidx.fragment.app.v0_2;

import o9.Unit;

import x2.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

import z9.Function1;

public final class FriendContentStyle extends LambdaBase implements Function1 {
    public static final FriendContentStyle INSTANCE = new FriendContentStyle();

    public FriendContentStyle() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        TextView view = (TextView) obj;
        ViewExtensions.setMargins(view, 0, v0_2.d(view, "$this$textView", 8), ViewHelper.dp(16), 0, 9);
        view.setText(R.string.share_to_friend_content);
        // setTextSize(float) takes scaled pixels, so this size follows the user's font scale.
        view.setTextSize(12.0f);
        view.setTextColor(ViewHelper.getColor(view, R.color.text_headline_2));
        ViewExtensions.setFontRes(view, R.font.gilroy_normal);
        return Unit.INSTANCE;
    }
}
