/*
 * Initializes FileShareTransPopup's description text view. It keeps the context to read strings
 * and the popup to read isRecordLayout.
 */
package com.youdao.record.home;

import android.content.Context;
import android.widget.TextView;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import ui.ViewHelper;

import viewext.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class ShareDescTextInit extends Lambda implements Function1 {
    public final Context context;
    /**
     * The popup is read during its own constructor, so isRecordLayout must already be set when
     * ViewFactory runs this initializer.
     */
    public final FileShareTransPopup popup;

    public ShareDescTextInit(Context context, FileShareTransPopup popup) {
        super(1);
        this.context = context;
        this.popup = popup;
    }

    @Override
    public final Object invoke(Object p1) {
        TextView v = (TextView) p1;
        Intrinsics.checkNotNullParameter(v, "$this$textView");
        Context ctx = this.context;
        String appName = ctx.getString(R.string.app_name);
        Intrinsics.checkNotNullExpressionValue(appName, "context.getString(R.string.app_name)");
        String line1 = ctx.getString(R.string.share_trans_popup_desc_1);
        Intrinsics.checkNotNullExpressionValue(line1, "context.getString(R.stri…share_trans_popup_desc_1)");
        // The second line takes the app name as a format argument, so the sentence follows
        // whatever app_name resolves to.
        String line2 = ctx.getString(R.string.share_trans_popup_desc_2, appName);
        Intrinsics.checkNotNullExpressionValue(line2, "context.getString(R.stri…ns_popup_desc_2, appName)");
        // The two lines are joined with a blank line between them, giving "line1", an empty line,
        // then "line2".
        String desc = java.lang.String.format("%s\n\n%s", Arrays.copyOf(new Object[]{line1, line2}, 2));
        Intrinsics.checkNotNullExpressionValue(desc, "format(format, *args)");
        v.setText(desc);
        v.setTextColor(ViewHelper.getColor(v, R.color.text_headline_3));
        v.setTextSize(14.0F);
        ViewExtensions.setFont(v, R.font.gilroy_medium);
        // The top margin is 16dp in the record layout and 22dp otherwise. The 30dp side margins
        // match the title's, so both texts share a left edge.
        ViewExtensions.setMargins(v, ViewHelper.dp(30), ViewHelper.dp(popup.isRecordLayout ? 16 : 22), ViewHelper.dp(30), 0);
        return Unit.INSTANCE;
    }
}
