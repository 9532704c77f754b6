/*
 * Builds a plain paywall layout of three full-width buttons stacked vertically: subscribe, try
 * free and restore. They are exposed through the AbsVipLayout getters so VipGuideActivity can wire
 * them like any other variant. Each button is 60dp tall with 30dp left and right margins.
 * onMeasure measures the three buttons and takes its own size straight from the incoming specs.
 * onLayout places each button at its start margin, below the previous button's bottom plus its own
 * top margin. All top margins are 0, so the buttons stack edge to edge: subscribe spans 0 to 60dp,
 * and try-free starts at 60dp.
 */
package com.youdao.record.subscription;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.youdao.record.subscription.ui.AbsVipLayout;

import compat.MarginHelper;

import support.Checks;
import support.ViewHelper;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class VipGuideTestLayout extends AbsVipLayout {
   /**
    * Final fields are set in the constructor, so the getters never return null here.
    */
   public final MaterialButton subscribeButton;
   public final MaterialButton tryFreeButton;
   public final MaterialButton restoreButton;

   public VipGuideTestLayout(Context context) {
      super(context);
      Checks.checkParameter(context, "context");
      // Only the subscribe button gets a style argument and centered text. The other two use the
      // default MaterialButton look.
      MaterialButton subscribe = new MaterialButton(context, null, R.style.Widget_MaterialComponents_Button_UnelevatedButton);
      int subscribeHeight = ViewHelper.dp(60);
      // -1 is MATCH_PARENT, so each button spans the width left after its 30dp side margins.
      ViewGroup.MarginLayoutParams subscribeParams = new ViewGroup.MarginLayoutParams(-1, subscribeHeight);
      // The 12dp bottom margin counts only where margins are read. onLayout reads only the start
      // and top margins.
      subscribeParams.setMargins(ViewHelper.dp(30), 0, ViewHelper.dp(30), ViewHelper.dp(12));
      subscribe.setLayoutParams(subscribeParams);
      subscribe.setText((CharSequence)"\u8ba2\u9605");
      subscribe.setTextSize(16.0F);
      subscribe.setTextColor(-7829368);
      subscribe.setGravity(17);
      this.addView((View)subscribe);
      this.subscribeButton = subscribe;
      MaterialButton tryFree = new MaterialButton(context);
      int tryFreeHeight = ViewHelper.dp(60);
      ViewGroup.MarginLayoutParams tryFreeParams = new ViewGroup.MarginLayoutParams(-1, tryFreeHeight);
      tryFreeParams.setMargins(ViewHelper.dp(30), 0, ViewHelper.dp(30), ViewHelper.dp(16));
      tryFree.setLayoutParams(tryFreeParams);
      tryFree.setText((CharSequence)"\u8bd5\u7528");
      tryFree.setTextSize(16.0F);
      tryFree.setTextColor(-7829368);
      this.addView((View)tryFree);
      this.tryFreeButton = tryFree;
      MaterialButton restore = new MaterialButton(context);
      int restoreHeight = ViewHelper.dp(60);
      ViewGroup.MarginLayoutParams restoreParams = new ViewGroup.MarginLayoutParams(-1, restoreHeight);
      restoreParams.setMargins(ViewHelper.dp(30), 0, ViewHelper.dp(30), ViewHelper.dp(16));
      restore.setLayoutParams(restoreParams);
      restore.setText((CharSequence)"\u6062\u590d\u8ba2\u9605");
      restore.setTextSize(16.0F);
      restore.setTextColor(-7829368);
      this.addView((View)restore);
      this.restoreButton = restore;
   }

   /**
    * These covariant overrides are what VipGuideActivity wires to subscribe, trial and restore.
    * The other getters it calls come from AbsVipLayout.
    */
   @Override
   public MaterialButton getBtnSubscribe() {
      return this.subscribeButton;
   }

   @Override
   public MaterialButton getBtnTryFree() {
      return this.tryFreeButton;
   }

   @Override
   public MaterialButton getTvRestore() {
      return this.restoreButton;
   }

   @Override
   public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      View btnSubscribe = this.getBtnSubscribe();
      ViewGroup.LayoutParams subscribeParams = btnSubscribe.getLayoutParams();
      // The start margin is read through MarginHelper, so the x position follows the layout
      // direction rather than always the left margin.
      int subscribeStart = subscribeParams instanceof ViewGroup.MarginLayoutParams
            ? MarginHelper.getMarginStart((ViewGroup.MarginLayoutParams)subscribeParams) : 0;
      ViewGroup.LayoutParams subscribeTopParams = this.getBtnSubscribe().getLayoutParams();
      ViewGroup.MarginLayoutParams subscribeMargins;
      if (subscribeTopParams instanceof ViewGroup.MarginLayoutParams) {
         subscribeMargins = (ViewGroup.MarginLayoutParams)subscribeTopParams;
      } else {
         subscribeMargins = null;
      }

      ViewHelper.layoutAt(btnSubscribe, subscribeStart, subscribeMargins != null ? subscribeMargins.topMargin : 0, 8388611);

      View btnTryFree = this.getBtnTryFree();
      ViewGroup.LayoutParams tryFreeParams = btnTryFree.getLayoutParams();
      int tryFreeStart = tryFreeParams instanceof ViewGroup.MarginLayoutParams
            ? MarginHelper.getMarginStart((ViewGroup.MarginLayoutParams)tryFreeParams) : 0;
      // Try-free is placed from the subscribe button's bottom, so subscribe must be laid out
      // first. Restore depends on try-free the same way.
      int subscribeBottom = this.getBtnSubscribe().getBottom();
      ViewGroup.LayoutParams tryFreeTopParams = btnTryFree.getLayoutParams();
      ViewGroup.MarginLayoutParams tryFreeMargins;
      if (tryFreeTopParams instanceof ViewGroup.MarginLayoutParams) {
         tryFreeMargins = (ViewGroup.MarginLayoutParams)tryFreeTopParams;
      } else {
         tryFreeMargins = null;
      }

      ViewHelper.layoutAt(btnTryFree, tryFreeStart, subscribeBottom + (tryFreeMargins != null ? tryFreeMargins.topMargin : 0), 8388611);

      View tvRestore = this.getTvRestore();
      ViewGroup.LayoutParams restoreParams = tvRestore.getLayoutParams();
      int restoreStart = restoreParams instanceof ViewGroup.MarginLayoutParams
            ? MarginHelper.getMarginStart((ViewGroup.MarginLayoutParams)restoreParams) : 0;
      int tryFreeBottom = this.getBtnTryFree().getBottom();
      ViewGroup.LayoutParams restoreTopParams = tvRestore.getLayoutParams();
      ViewGroup.MarginLayoutParams restoreMargins = null;
      if (restoreTopParams instanceof ViewGroup.MarginLayoutParams) {
         restoreMargins = (ViewGroup.MarginLayoutParams)restoreTopParams;
      }

      // Example: with 60dp buttons and top margins of 0, restore starts at 120dp.
      ViewHelper.layoutAt(tvRestore, restoreStart, tryFreeBottom + (restoreMargins != null ? restoreMargins.topMargin : 0), 8388611);
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Each button is measured against the full specs with no space marked as used. Only the 60dp
      // heights and side margins decide their sizes.
      this.measureChildWithMargins((View)this.getBtnSubscribe(), widthMeasureSpec, 0, heightMeasureSpec, 0);
      this.measureChildWithMargins((View)this.getBtnTryFree(), widthMeasureSpec, 0, heightMeasureSpec, 0);
      this.measureChildWithMargins((View)this.getTvRestore(), widthMeasureSpec, 0, heightMeasureSpec, 0);
      // The incoming specs are passed through unchanged, so this view takes whatever size its
      // parent offers.
      this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
   }
}
