/*
 * Vertical pair of text views, a time label above a sentence label, each styled through TimeStyle
 * and SentenceStyle when created. Layout puts both at their own left margins, with the sentence
 * placed below the time's bottom edge. Because of this, tvTime must be positioned before
 * tvSentence.
 */
package com.youdao.record.audio.view;

import aa.i_2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Iterator;

import utils.CollectionUtils;

import views.ViewExtensions;

public final class RecordingSentenceView extends ViewGroup {
   /**
    * Field initializers run in order, so tvTime is added as a child before tvSentence.
    */
   public final AppCompatTextView tvTime = CollectionUtils.createTextView(this, 0, 0, TimeStyle.INSTANCE, 7);
   public final AppCompatTextView tvSentence = CollectionUtils.createTextView(this, 0, 0, SentenceStyle.INSTANCE, 7);

   public RecordingSentenceView(Context context) {
      super(context);
   }

   public final AppCompatTextView getTvSentence() {
      return this.tvSentence;
   }

   public final AppCompatTextView getTvTime() {
      return this.tvTime;
   }

   @Override
   public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      AppCompatTextView appCompatTextView = this.tvTime;
      // Margins are used only when the layout params carry them, otherwise 0. Gravity 8388611 is
      // Gravity.START.
      i_2.F(appCompatTextView, appCompatTextView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) appCompatTextView.getLayoutParams()).leftMargin : 0, appCompatTextView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) appCompatTextView.getLayoutParams()).topMargin : 0, 8388611);
      AppCompatTextView appCompatTextView2 = this.tvSentence;
      // Its y depends on tvTime.getBottom(), which is why tvTime is placed first. For example, a
      // bottom of 40 and a top margin of 8 put the sentence at 48.
      i_2.F(appCompatTextView2, appCompatTextView2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) appCompatTextView2.getLayoutParams()).leftMargin : 0, this.tvTime.getBottom() + (appCompatTextView2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) appCompatTextView2.getLayoutParams()).topMargin : 0), 8388611);
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      Iterator<View> it = ViewExtensions.children(this).iterator();
      while (it.hasNext()) {
         // Zero used width and height, so each child is measured against the full specs less
         // padding and its own margins.
         measureChildWithMargins(it.next(), widthMeasureSpec, 0, heightMeasureSpec, 0);
      }
      // Height is i_2.x of both children summed, then resolved against heightMeasureSpec: an
      // EXACTLY spec forces its size, and AT_MOST caps the sum.
      setMeasuredDimension(widthMeasureSpec, View.resolveSize(i_2.x(this.tvSentence) + i_2.x(this.tvTime), heightMeasureSpec));
   }
}
