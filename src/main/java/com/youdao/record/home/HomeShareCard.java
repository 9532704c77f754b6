/*
 * Builds a share card as a custom ViewGroup: a close icon at the top end, a share icon at the
 * start, and a title, body text and invite line stacked beside the share icon. Each child is
 * created from a style function as the card is constructed. onMeasure sizes the texts in the width
 * left after the share icon and sums their heights, and onLayout places the children using those
 * measurements. Tapping the card opens the system share chooser with an invite message.
 */
package com.youdao.record.home;

import aa.Checks;
import aa.LambdaBase;
import aa.ViewHelper;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import b8.ButtonHelper;

import c4.ViewDsl;

import java.util.Iterator;

import ga.Sequences;
import ga.ViewSequence;

import o9.Unit;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

import z9.Function1;

public final class HomeShareCard extends ViewGroup {
    public final AppCompatImageView ivClose = ViewDsl.imageView(this, 0, 0, CloseIconStyle.INSTANCE, 7);
    public final AppCompatImageView ivShare = ViewDsl.imageView(this, 0, 0, ShareIconStyle.INSTANCE, 7);
    public final AppCompatTextView titleText = ViewDsl.textView(this, -1, ViewHelper.dp(24), TitleTextStyle.INSTANCE, 4);
    public final AppCompatTextView contentText = ViewDsl.textView(this, 0, 0, FriendContentStyle.INSTANCE, 7);
    public final AppCompatTextView inviteText = ViewDsl.textView(this, 0, 0, InviteButtonStyle.INSTANCE, 7);

    public HomeShareCard(Context context) {
        super(context);
        Checks.checkNotNullParameter(context, "context");
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the card fills its parent's width and
        // wraps its content height.
        setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        // The whole card is the tap target. The handler keeps the constructor's Context so it can
        // start the chooser.
        ButtonHelper.setOnClick(this, new ShareClickHandler(context));
    }

    private final class ShareClickHandler extends LambdaBase implements Function1 {

        final Context context;

        ShareClickHandler(Context context) {
            super(1);
            this.context = context;
        }

        @Override
        public final Object invoke(Object view) {
            Checks.checkNotNullParameter(view, "it");
            View card = HomeShareCard.this;
            boolean record = card.getResources().getBoolean(R.bool.isRecord);
            String link = record ? "https://share-one.example/invite" : "https://share-two.example/invite";
            // The message reads "Welcome to <app name> link: <link>", and the isRecord boolean
            // resource picks which of two links is used.
            StringBuilder b2 = new StringBuilder("Welcome to ");
            b2.append(ViewHelper.getString(card, R.string.app_name));
            b2.append(" link: ");
            b2.append(link);
            String sb = b2.toString();
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.SUBJECT", this.context.getString(R.string.app_name));
            shareIntent.putExtra("android.intent.extra.TEXT", sb);
            // The chooser lets the user pick a target each time. No FLAG_ACTIVITY_NEW_TASK is set,
            // so the card expects an Activity context here.
            this.context.startActivity(Intent.createChooser(shareIntent, "Share via"));
            return Unit.INSTANCE;
        }
    }

    public final AppCompatImageView getIvClose() {
        return this.ivClose;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int max;
        AppCompatImageView iv = this.ivClose;
        ViewGroup.LayoutParams closeEndParams = iv.getLayoutParams();
        if (!(closeEndParams instanceof ViewGroup.MarginLayoutParams)) {
            closeEndParams = null;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) closeEndParams;
        int right = marginLayoutParams != null ? marginLayoutParams.rightMargin : 0;
        ViewGroup.LayoutParams closeTopParams = iv.getLayoutParams();
        if (!(closeTopParams instanceof ViewGroup.MarginLayoutParams)) {
            closeTopParams = null;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) closeTopParams;
        // 8388613 is Gravity.END, so the close icon is inset from the end edge by its right margin
        // and dropped by its top margin.
        ViewHelper.layoutAt(iv, right, (marginLayoutParams2 != null ? marginLayoutParams2.topMargin : 0), 8388613);
        int num = 8388611;
        AppCompatImageView iv2 = this.ivShare;
        ViewGroup.LayoutParams shareStartParams = iv2.getLayoutParams();
        if (!(shareStartParams instanceof ViewGroup.MarginLayoutParams)) {
            shareStartParams = null;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams3 = (ViewGroup.MarginLayoutParams) shareStartParams;
        // This left margin is the share icon's start offset. For vertical centring, a 200px-tall
        // card with a 48px icon gives a top of 100 - 24 = 76.
        int left = marginLayoutParams3 != null ? marginLayoutParams3.leftMargin : 0;
        // the share icon is centered vertically
        ViewHelper.layoutAt(iv2, (left), (((b - t) / 2) - ViewHelper.halfMeasuredHeight(iv2)), num);
        // Texts start after the share icon plus its margins; child positions are relative to the
        // card, so the card's own left margin is not added.
        int start = ViewHelper.measuredWidthWithMargins(iv2);
        AppCompatTextView v = this.titleText;
        ViewGroup.LayoutParams titleParams = v.getLayoutParams();
        if (!(titleParams instanceof ViewGroup.MarginLayoutParams)) {
            titleParams = null;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams5 = (ViewGroup.MarginLayoutParams) titleParams;
        max = marginLayoutParams5 != null ? marginLayoutParams5.topMargin : 0;
        ViewHelper.layoutAt(v, start, max, num);
        // This read must follow layoutAt for the title; read earlier, it would return the title's
        // old position instead of its new bottom edge.
        int top = v.getBottom();
        AppCompatTextView v2 = this.contentText;
        ViewGroup.LayoutParams contentParams = v2.getLayoutParams();
        if (!(contentParams instanceof ViewGroup.MarginLayoutParams)) {
            contentParams = null;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams6 = (ViewGroup.MarginLayoutParams) contentParams;
        max = marginLayoutParams6 != null ? marginLayoutParams6.topMargin : 0;
        // The body text sits below the title by its own top margin: a title bottom of 120 plus a
        // 24px margin puts it at 144.
        ViewHelper.layoutAt(v2, start, (top + (max)), num);
        int top2 = v2.getBottom();
        AppCompatTextView v3 = this.inviteText;
        ViewGroup.LayoutParams inviteParams = v3.getLayoutParams();
        if (!(inviteParams instanceof ViewGroup.MarginLayoutParams)) {
            inviteParams = null;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams7 = (ViewGroup.MarginLayoutParams) inviteParams;
        max = marginLayoutParams7 != null ? marginLayoutParams7.topMargin : 0;
        ViewHelper.layoutAt(v3, start, (top2 + (max)), num);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalHeight = 0;
        measureChild(this.ivClose, widthMeasureSpec, heightMeasureSpec);
        AppCompatImageView shareIcon = this.ivShare;
        measureChild(shareIcon, widthMeasureSpec, heightMeasureSpec);
        ViewSequence texts = Sequences.sequenceOf(new AppCompatTextView[]{this.titleText, this.contentText, this.inviteText});
        Iterator<?> it = texts.iterator();
        while (it.hasNext()) {
            View it2 = (View) it.next();
            measureChildWithMargins(it2, widthMeasureSpec, ViewHelper.measuredWidthWithMargins(shareIcon), heightMeasureSpec, 0);
        }
        Iterator<?> it3 = texts.iterator();
        while (it3.hasNext()) {
            totalHeight += ViewHelper.measuredHeightWithMargins((View) it3.next());
        }
        // resolveSize fits the summed height to the parent's spec. For example, texts of 72, 40
        // and 60px total 172, which stays 172 under UNSPECIFIED, is capped at the spec size under
        // AT_MOST, and is replaced by the spec size under EXACTLY.
        setMeasuredDimension(widthMeasureSpec, resolveSize((totalHeight), heightMeasureSpec));
    }
}
