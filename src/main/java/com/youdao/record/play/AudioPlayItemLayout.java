/*
 * Builds one playback list row: a time label with a "now playing" icon beside it, and a title
 * below it. Tapping the row seeks playback. The three children come from UiCompat with the init
 * objects in this package, which set their margins, text style and drawable. onMeasure and
 * onLayout then read those margins back to size and place the children. A tap looks two parents up
 * for an AudioPlayLayout, asks its play bar to seek to the position in playProgress, and always
 * logs a click event.
 */
package com.youdao.record.play;

import analytics.EventLogger;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import ext.ViewExtensions;

import functions.Function1;

import java.util.Iterator;

import model.ItemMarker;

import runtime.Unit;

import support.Checks;
import support.LambdaBase;
import support.ViewExt;
import support.ViewHelper;

import ui.UiCompat;

import widget.ButtonHelper;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class AudioPlayItemLayout extends ViewGroup {
   public final AppCompatTextView timeView = UiCompat.textView(this, 0, 0, TimeTextInit.INSTANCE, 7);
   /**
    * Supplies the seek target for a tap. This field is not set here. While it is null, a tap seeks
    * to position 0.
    */
   public ItemMarker playProgress;
   public final AppCompatImageView playingIcon = UiCompat.imageView(this, 0, 0, PlayingIconInit.INSTANCE, 7);
   public final AppCompatTextView titleView = UiCompat.textView(this, 0, 0, TitleTextInit.INSTANCE, 7);

   public AudioPlayItemLayout(Context context) {
      super(context);
      Checks.checkParameter(context, "context");
      ViewExt.setupView(this);
      ButtonHelper.onClick((View)this, new PlayItemClickListener());
   }

   /**
    * Visibility 0 is VISIBLE and 8 is GONE. The icon appears only while playing, and the title
    * switches between the brand color and the normal headline color so the active row stands out.
    */
   public final void setPlaying(boolean playing) {
      this.playingIcon.setVisibility(playing ? 0 : 8);
      this.titleView.setTextColor(ViewHelper.getColor((View)this, playing ? R.color.brand : R.color.text_headline_1));
   }

   @Override
   public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      // Only MarginLayoutParams carry margins. Any other params type, or none at all, counts as
      // zero margins for every child below.
      ViewGroup.LayoutParams timeParams = this.timeView.getLayoutParams();
      MarginLayoutParams timeMargins;
      if (timeParams instanceof MarginLayoutParams) {
         timeMargins = (MarginLayoutParams)timeParams;
      } else {
         timeMargins = null;
      }

      int timeX = timeMargins != null ? timeMargins.leftMargin : 0;
      ViewGroup.LayoutParams timeTopParams = this.timeView.getLayoutParams();
      MarginLayoutParams timeTopMargins;
      if (timeTopParams instanceof MarginLayoutParams) {
         timeTopMargins = (MarginLayoutParams)timeTopParams;
      } else {
         timeTopMargins = null;
      }

      // The time text sits at its own left and top margins as set by TimeTextInit, so changing
      // those margins moves the whole row's content.
      ViewHelper.layoutAt((View)this.timeView, timeX, timeTopMargins != null ? timeTopMargins.topMargin : 0, 8388611);

      // The icon's x is the time text's right edge plus the icon's left margin. That margin is the
      // 5dp from PlayingIconInit, which gives a small gap after the time.
      int iconX = ViewHelper.rightOf((View)this.timeView);
      ViewGroup.LayoutParams iconParams = this.playingIcon.getLayoutParams();
      MarginLayoutParams iconMargins;
      if (iconParams instanceof MarginLayoutParams) {
         iconMargins = (MarginLayoutParams)iconParams;
      } else {
         iconMargins = null;
      }

      // the playing icon sits right of the time text, bottom-aligned with it
      ViewHelper.layoutAt((View)this.playingIcon, iconX + (iconMargins != null ? iconMargins.leftMargin : 0), ViewHelper.bottomOf((View)this.timeView) - ViewHelper.heightOf((View)this.playingIcon), 8388611);

      ViewGroup.LayoutParams titleParams = this.titleView.getLayoutParams();
      MarginLayoutParams titleMargins;
      if (titleParams instanceof MarginLayoutParams) {
         titleMargins = (MarginLayoutParams)titleParams;
      } else {
         titleMargins = null;
      }

      int titleX = titleMargins != null ? titleMargins.leftMargin : 0;
      // The title's top is derived from the time view's bottom, so the time view must already be
      // laid out earlier in this method.
      int timeBottom = this.timeView.getBottom();
      ViewGroup.LayoutParams titleTopParams = this.titleView.getLayoutParams();
      MarginLayoutParams titleTopMargins;
      if (titleTopParams instanceof MarginLayoutParams) {
         titleTopMargins = (MarginLayoutParams)titleTopParams;
      } else {
         titleTopMargins = null;
      }

      // Example: if the time view ends at y=40 and the title's top margin is 10dp (30px at 3x
      // density), the title starts at y=70.
      ViewHelper.layoutAt((View)this.titleView, titleX, timeBottom + (titleTopMargins != null ? titleTopMargins.topMargin : 0), 8388611);
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Every child is measured against the full parent specs with no space marked as used.
      // measureChildWithMargins casts each child's params to MarginLayoutParams, so each child
      // must carry them.
      Iterator<View> children = ViewExtensions.children((ViewGroup)this).iterator();

      while(children.hasNext()) {
         View child = (View)children.next();
         this.measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
      }

      int timeHeight = ViewHelper.heightWithMargins((View)this.timeView);
      // The row height is the time height plus the title height, margins included, clamped by
      // resolveSize to the height spec. The icon adds nothing because it shares the time row.
      this.setMeasuredDimension(widthMeasureSpec, resolveSize(ViewHelper.heightWithMargins((View)this.titleView) + timeHeight, heightMeasureSpec));
   }

   /**
    * Click handler for the whole row; it ties the row to the enclosing player screen.
    */
   private final class PlayItemClickListener extends LambdaBase implements Function1 {
      PlayItemClickListener() {
         super(1);
      }

      @Override
      public final Object invoke(Object view) {
         Checks.checkParameter((View)view, "it");
         AudioPlayItemLayout layout = AudioPlayItemLayout.this;
         ViewParent parent = layout.getParent();
         ViewParent grandParent;
         // Assumes the row is a grandchild of AudioPlayLayout, for example inside a list placed in
         // it. Any other nesting, a detached row, or a null play bar skips the seek.
         if (parent != null) {
            grandParent = parent.getParent();
         } else {
            grandParent = null;
         }

         AudioPlayLayout playLayout;
         if (grandParent instanceof AudioPlayLayout) {
            playLayout = (AudioPlayLayout)grandParent;
         } else {
            playLayout = null;
         }

         if (playLayout != null) {
            AudioPlayBar playBar = playLayout.getPlayBar();
            if (playBar != null) {
               ItemMarker marker = layout.playProgress;
               int position;
               if (marker != null) {
                  position = marker.getPosition();
               } else {
                  position = 0;
               }

               playBar.seekTo(position, true);
            }
         }

         // The event is logged on every tap, whether or not a seek happened.
         EventLogger.log("filespage_content_click", null, null, 30);
         return Unit.INSTANCE;
      }
   }
}
