/*
 * Shows the subscription screen. It picks one of several paywall layouts from the A/B experiment
 * group, then fills in prices and wires the purchase, trial, restore and close buttons once
 * billing returns product details. A loading dialog appears 200 ms after creation unless a billing
 * callback has already set paymentHandled. The setup-failure, SKU-failure and details callbacks
 * dismiss it. Verification reuses the same dialog with a verifying message, and both verification
 * results dismiss it. Purchases and restores run through the BillingActivity base class, its
 * client, and the VipApi returned from getApi.
 */
package com.youdao.record.subscription;

import actions.SubscribeClickAction;
import actions.TryFreeClickAction;

import analytics.EventLogger;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import billing.BillingActivity;
import billing.BillingClientWrapper;
import billing.ProductDetail;
import billing.PurchaseRestorer;
import billing.RestoreCallback;
import billing.VipApi;

import collections.ArrayUtils;
import collections.ListUtils;

import com.android.billingclient.api.Purchase;
import com.youdao.record.subscription.ui.AbsVipLayout;
import com.youdao.record.subscription.ui.VipLayoutA;
import com.youdao.record.subscription.ui.VipLayoutB;
import com.youdao.record.subscription.ui.VipLayoutC;
import com.youdao.record.subscription.ui.VipLayoutD;
import com.youdao.record.subscription.ui.VipLayoutE;

import compat.InsetsControllerApi20;
import compat.InsetsControllerApi23;
import compat.InsetsControllerApi26;
import compat.InsetsControllerApi30;
import compat.WindowHelper;

import dialog.LoadingDialog;

import ext.ViewExtensions;

import functions.Function1;

import java.util.List;

import runtime.Unit;

import support.Checks;
import support.LambdaBase;
import support.ViewHelper;

import ui.UiCompat;

import widget.ButtonHelper;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class VipGuideActivity extends BillingActivity {
   public LoadingDialog loadingDialog;
   /**
    * Set to true by any billing callback that ends the initial loading. The delayed runnable
    * checks it so the dialog does not pop up after the answer has already arrived.
    */
   public boolean paymentHandled;
   /**
    * The chosen variant. Every later step reaches its buttons through the AbsVipLayout getters; a
    * getter that returns null makes its step a no-op.
    */
   public AbsVipLayout vipLayout;
   /**
    * The same instance is returned by getApi and passed to restore.
    */
   public final VipApi intervipApi = (VipApi)ViewHelper.createApi(VipApi.class, "https://api.example");

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      String variant = abTest.getExperiment().getGroup();
      AbsVipLayout layout;
      // Any group not listed, including an empty one, falls to VipLayoutC.
      switch(variant) {
         case "V1.2.7_notrial":
            layout = new VipLayoutE((Context)this);
            break;
         case "V1.2.6_recall":
         case "V1.0.0_d":
            layout = new VipLayoutD((Context)this);
            break;
         case "V1.2.6_notrial":
         case "V1.0.0_a":
            layout = new VipLayoutA((Context)this);
            break;
         case "V1.0.0_b":
            layout = new VipLayoutB((Context)this);
            break;
         // This group reuses layout A with its one-week option switched on.
         case "V1.2.8_a": {
            VipLayoutA oneWeekLayout = new VipLayoutA((Context)this);
            layout = oneWeekLayout;
            oneWeekLayout.setUseOneWeek(true);
            break;
         }
         default:
            layout = new VipLayoutC((Context)this);
      }

      this.vipLayout = layout;
      this.setContentView((View)layout);
      // The dialog must exist before the delayed runnable and the billing callbacks read it. Every
      // use of it is null-checked anyway.
      this.loadingDialog = new LoadingDialog(this);
      View contentView = this.vipLayout;
      if (contentView != null) {
         // The 200 ms delay keeps the dialog from flashing when billing answers fast. If
         // paymentHandled is already true by then, nothing is shown.
         contentView.postDelayed((Runnable)(new Runnable() {
            @Override
            public final void run() {
               VipGuideActivity activity = VipGuideActivity.this;
               if (!activity.paymentHandled) {
                  LoadingDialog dialog = activity.loadingDialog;
                  if (dialog != null) {
                     dialog.show();
                  }
               }

            }
         }), 200L);
      }

      AbsVipLayout closeLayout = this.vipLayout;
      if (closeLayout != null) {
         View btnClose = closeLayout.getBtnClose();
         if (btnClose != null) {
            ButtonHelper.onClick(btnClose, new CloseClickListener());
         }
      }

      AbsVipLayout restoreLayout = this.vipLayout;
      if (restoreLayout != null) {
         TextView tvRestore = restoreLayout.getTvRestore();
         if (tvRestore != null) {
            // Restore is wired now so it works even if product details never load.
            // onSkuDetailsLoaded attaches its own restore listener to the same view later.
            ButtonHelper.onClick((View)tvRestore, new RestoreOnCreateClick());
         }
      }

      // Transparent bars with fitsSystemWindows off let the layout draw behind the status and
      // navigation bars. The insets are then applied to the layout itself.
      this.getWindow().setStatusBarColor(0);
      this.getWindow().setNavigationBarColor(0);
      WindowHelper.setFitsSystemWindows(this.getWindow(), false);
      AbsVipLayout insetsLayout = this.vipLayout;
      if (insetsLayout != null) {
         ViewHelper.applySystemBarInsets((View)insetsLayout, false, false, 15);
         Window window = this.getWindow();
         // The controller class is picked by API level: 30+, 26+, 23+, otherwise the oldest. Light
         // bars request dark bar icons on the transparent background.
         int sdkInt = Build.VERSION.SDK_INT;
         UiCompat controller;
         if (sdkInt >= 30) {
            controller = new InsetsControllerApi30(window);
         } else if (sdkInt >= 26) {
            controller = new InsetsControllerApi26(window);
         } else if (sdkInt >= 23) {
            controller = new InsetsControllerApi23(window);
         } else {
            controller = new InsetsControllerApi20(window);
         }

         controller.setLightStatusBars(true);
         controller.setLightNavigationBars(true);
         controller.applyBarsBehavior();
         controller.applyBarsVisibility();
      }

   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      LoadingDialog dialog = this.loadingDialog;
      if (dialog != null) {
         // Releases the dialog with the activity so it does not outlive it.
         dialog.release();
      }

   }

   @Override
   public final VipApi getApi() {
      return this.intervipApi;
   }

   @Override
   public final void onBillingSetupFailed() {
      super.onBillingSetupFailed();
      // Counts as handled so the delayed loading dialog will not appear after the failure.
      this.paymentHandled = true;
      LoadingDialog dialog = this.loadingDialog;
      if (dialog != null) {
         dialog.dismiss();
      }

   }

   @Override
   public final void onVerifyFailed(Purchase purchase, String message) {
      LoadingDialog dialog = this.loadingDialog;
      if (dialog != null) {
         dialog.dismiss();
      }

      super.onVerifyFailed(purchase, message);
   }

   /**
    * Base-class hook. It is also called directly by restorePurchases, and it reuses the initial
    * loading dialog, which may already be dismissed, with a verifying message.
    */
   @Override
   public final void showVerifying() {
      LoadingDialog dialog = this.loadingDialog;
      if (dialog != null) {
         dialog.loadingView.setMessage(R.string.subs_verifying);
      }

      dialog = this.loadingDialog;
      if (dialog != null) {
         dialog.show();
      }

   }

   @Override
   public final void onVerifySucceeded(Purchase purchase) {
      LoadingDialog dialog = this.loadingDialog;
      if (dialog != null) {
         dialog.dismiss();
      }

      super.onVerifySucceeded(purchase);
   }

   @Override
   public final void onSkuQueryFailed() {
      super.onSkuQueryFailed();
      this.paymentHandled = true;
      LoadingDialog dialog = this.loadingDialog;
      if (dialog != null) {
         dialog.dismiss();
      }

   }

   @Override
   public final void onSkuDetailsLoaded(List<ProductDetail> details) {
      // The base class handles the details first. The steps below then bind the products to the
      // chosen layout by list index.
      super.onSkuDetailsLoaded(details);
      this.paymentHandled = true;
      LoadingDialog dialog = this.loadingDialog;
      if (dialog != null) {
         dialog.dismiss();
      }

      // The first product drives the subscribe button's text. Example: a period index of 1 picks
      // the second entry of sku_period_ly, and an index outside that array shows "--". An empty
      // list leaves the button unchanged.
      ProductDetail firstDetail = (ProductDetail)ListUtils.getOrNull(0, details);
      if (firstDetail != null) {
         AbsVipLayout layout = this.vipLayout;
         if (layout != null) {
            TextView btnSubscribe = layout.getBtnSubscribe();
            if (btnSubscribe != null) {
               Object[] formatArgs = new Object[2];
               Context context = btnSubscribe.getContext();
               Checks.checkValue(context, "context");
               String[] periods = context.getResources().getStringArray(R.array.sku_period_ly);
               String period = (String)ArrayUtils.getOrNull(ViewExtensions.getPeriodIndex(firstDetail), periods);
               formatArgs[0] = period == null ? "--" : period;
               formatArgs[1] = ViewExtensions.getPrice(firstDetail);
               btnSubscribe.setText((CharSequence)this.getString(R.string.vip_c_subscribe_button, formatArgs));
               ButtonHelper.onClick((View)btnSubscribe, (Function1)(new SubscribeClickAction(this, firstDetail)));
            }
         }
      }

      // The rule text and the free-trial button use the second product if there is one, otherwise
      // the first. With an empty list, this whole block is skipped.
      ProductDetail ruleDetail = (ProductDetail)ListUtils.getOrNull(1, details);
      if (ruleDetail == null) {
         ruleDetail = (ProductDetail)ListUtils.getOrNull(0, details);
      }

      if (ruleDetail != null) {
         AbsVipLayout layout = this.vipLayout;
         TextView tvRule;
         if (layout != null) {
            tvRule = layout.getTvRule();
         } else {
            tvRule = null;
         }

         if (tvRule != null) {
            AbsVipLayout ruleLayout = this.vipLayout;
            CharSequence ruleText;
            // Text supplied by the layout wins. Otherwise three lines are built: the free-trial
            // days, the price per period, and a cancel-anytime note.
            if (ruleLayout == null || (ruleText = ruleLayout.getRuleText(ruleDetail)) == null) {
               String freeRule = this.getString(R.string.subscription_rule_1, ViewExtensions.getFreeDaysFormat(ruleDetail));
               Checks.checkValue(freeRule, "getString(R.string.subsc\u20261, detail.freeDaysFormat)");
               String priceRule = this.getString(R.string.subscription_rule_2, ViewExtensions.getPrice(ruleDetail), ViewExtensions.getPeriod(ruleDetail, (Context)this));
               ruleText = freeRule + "\n" + priceRule + "\n" + this.getString(R.string.cancel_anytime);
            }

            tvRule.setText(ruleText);
         }

         AbsVipLayout tryFreeLayout = this.vipLayout;
         if (tryFreeLayout != null) {
            TextView btnTryFree = tryFreeLayout.getBtnTryFree();
            if (btnTryFree != null) {
               ButtonHelper.onClick((View)btnTryFree, (Function1)(new TryFreeClickAction(this, ruleDetail)));
            }
         }
      }

      AbsVipLayout restoreLayout = this.vipLayout;
      if (restoreLayout != null) {
         TextView tvRestore = restoreLayout.getTvRestore();
         if (tvRestore != null) {
            ButtonHelper.onClick((View)tvRestore, new RestoreAfterLoadClick());
         }
      }

      // Both products are passed to the layout so variants that offer a choice can show them. With
      // a single product, only the primary is bound.
      ProductDetail primaryDetail = (ProductDetail)ListUtils.getOrNull(0, details);
      if (primaryDetail != null) {
         AbsVipLayout layout = this.vipLayout;
         if (layout != null) {
            layout.bindPrimarySku(primaryDetail);
         }
      }

      ProductDetail secondaryDetail = (ProductDetail)ListUtils.getOrNull(1, details);
      if (secondaryDetail != null) {
         AbsVipLayout layout = this.vipLayout;
         if (layout != null) {
            layout.bindSecondarySku(secondaryDetail);
         }
      }

      AbsVipLayout confirmLayout = this.vipLayout;
      if (confirmLayout != null) {
         TextView btnConfirm = confirmLayout.getBtnConfirm();
         if (btnConfirm != null) {
            // The confirm button buys whichever product the layout currently has selected, rather
            // than a fixed index.
            ButtonHelper.onClick((View)btnConfirm, new ConfirmClickListener());
         }
      }

   }

   /**
    * Shows the verifying dialog and logs the tap. It then restores through the base class's
    * billing client, with a RestoreCallback bound to this activity and the same VipApi. It throws
    * if the base class has not set up client yet.
    */
   public final void restorePurchases() {
      this.showVerifying();
      EventLogger.log("subs_buyPage_restore", null, null, 30);
      BillingClientWrapper billing = client;
      if (billing == null) {
         Checks.throwUninitialized("client");
         throw null;
      } else {
         RestoreCallback callback = new RestoreCallback(this);
         VipApi api = this.intervipApi;
         Checks.checkParameter(api, "api");
         PurchaseRestorer.restore(billing.billingClient, callback, false, api, 4);
      }
   }

   /**
    * Does exactly what RestoreOnCreateClick does; it is attached once the product details have
    * loaded.
    */
   private final class RestoreAfterLoadClick extends LambdaBase implements Function1 {
      RestoreAfterLoadClick() {
         super(1);
      }

      @Override
      public final Object invoke(Object view) {
         Checks.checkParameter((View)view, "it");
         VipGuideActivity.this.restorePurchases();
         return Unit.INSTANCE;
      }
   }

   /**
    * Restore handler attached in onCreate, before any product details arrive.
    */
   private final class RestoreOnCreateClick extends LambdaBase implements Function1 {
      RestoreOnCreateClick() {
         super(1);
      }

      @Override
      public final Object invoke(Object view) {
         Checks.checkParameter((View)view, "it");
         VipGuideActivity.this.restorePurchases();
         return Unit.INSTANCE;
      }
   }

   /**
    * Closing just finishes the activity, with no confirmation.
    */
   private final class CloseClickListener extends LambdaBase implements Function1 {
      CloseClickListener() {
         super(1);
      }

      @Override
      public final Object invoke(Object view) {
         Checks.checkParameter((View)view, "it");
         VipGuideActivity.this.finish();
         return Unit.INSTANCE;
      }
   }

   private final class ConfirmClickListener extends LambdaBase implements Function1 {
      ConfirmClickListener() {
         super(1);
      }

      @Override
      public final Object invoke(Object view) {
         Checks.checkParameter((View)view, "it");
         VipGuideActivity activity = VipGuideActivity.this;
         AbsVipLayout layout = activity.vipLayout;
         // Stores the layout's current selection in selectedSku and then launches purchase of that
         // same product. With no layout, both values are null.
         activity.selectedSku = layout != null ? layout.getCurrentSku() : null;
         AbsVipLayout currentLayout = activity.vipLayout;
         activity.launchPurchase(currentLayout != null ? currentLayout.getCurrentSku() : null);
         return Unit.INSTANCE;
      }
   }
}
