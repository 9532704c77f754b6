/*
 * Runs a debug screen that switches the VIP flag through VipChecker, toggles a "debug_show_log"
 * flag stored in default MMKV, and opens VipGuideActivity under four test scenarios. It also shows
 * the current country group and the remote-config default region, and writes or removes a
 * "country_group" override in MMKV. Labels read stored values when they are built, and MMKV reads
 * are wrapped so a failure falls back to false. The country buttons only change storage, and their
 * toast says the change applies after the next cold start.
 */
package com.youdao.record.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import click.ButtonHelper;

import com.tencent.mmkv.MMKV;
import com.youdao.record.subscription.VipGuideActivity;

import g.h_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nav.ActivityClickListener;

import tracking.ImageFactory;

import ui.ViewHelper;

import vip.CountryGroups;
import vip.VipChecker;
import vip.VipScenario;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class DebugActivity extends h_2 {
    /**
     * Assigned in onCreate; updateVipText must not run before that.
     */
    public TextView vipText;

    public final void updateVipText() {
        vipText.setText("Vip: " + VipChecker.isVip());
    }

    /**
     * Stores the flag through VipChecker and toasts it, then refreshes the label by reading the
     * flag back through VipChecker.isVip.
     */
    public static final void setVipEnabled(DebugActivity activity, boolean isVip) {
        VipChecker.setVip(isVip);
        ViewHelper.toast("VIP " + isVip);
        activity.updateVipText();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_debug);
        View view = this.findViewById(R.id.tvVip);
        this.vipText = (TextView) view;
        this.updateVipText();
        ((Toolbar) this.findViewById(R.id.toolbar)).setNavigationOnClickListener(new ActivityClickListener(2, this));
        view = this.findViewById(R.id.vip_on);
        ButtonHelper.setOnClick(view, (it) -> { DebugActivity.setVipEnabled(this, true); return Unit.INSTANCE; });
        view = this.findViewById(R.id.vip_off);
        ButtonHelper.setOnClick(view, (it) -> { DebugActivity.setVipEnabled(this, false); return Unit.INSTANCE; });
        TextView logBtn = this.findViewById(R.id.btnShowLog);
        StringBuilder sb = new StringBuilder("打开showLog：");
        // Stays false if MMKV throws, so the label still renders.
        boolean showLog = false;
        try {
            showLog = MMKV.defaultMMKV().getBoolean("debug_show_log", false);
        } catch (Exception x) {}
        logBtn.setText(sb.append(showLog).toString());
        // The toggle keeps this same TextView so it can rewrite the label after each click.
        ButtonHelper.setOnClick(logBtn, new ToggleShowLog(logBtn));

        View btnVipA = findViewById(R.id.btnVipA);
        ButtonHelper.setOnClick(btnVipA, (it) -> { openVipGuide(this, this, VipScenario.TEST_A); return Unit.INSTANCE; });
        View btnVipB = findViewById(R.id.btnVipB);
        ButtonHelper.setOnClick(btnVipB, (it) -> { openVipGuide(this, this, VipScenario.TEST_B); return Unit.INSTANCE; });
        View btnVipC = findViewById(R.id.btnVipC);
        ButtonHelper.setOnClick(btnVipC, (it) -> { openVipGuide(this, this, VipScenario.TEST_C); return Unit.INSTANCE; });
        View btnVipD = findViewById(R.id.btnVipD);
        ButtonHelper.setOnClick(btnVipD, (it) -> { openVipGuide(this, this, VipScenario.TEST_D); return Unit.INSTANCE; });

        TextView tvCountryGroup = findViewById(R.id.tvCountryGroup);
        // Appends the current group value to the text the layout already gives this label.
        tvCountryGroup.append(" 当前分组：" + CountryGroups.currentGroup.getValue());
        TextView btnCountryDefault = findViewById(R.id.btnCountryDefault);
        // Shows the remote-config value under "firebase_android_nation" as the default region.
        btnCountryDefault.setText("默认地区 ".concat(ViewHelper.remoteConfig().getString("firebase_android_nation")));
        // Removes the override key rather than writing a value.
        ButtonHelper.setOnClick(btnCountryDefault, ResetCountryGroup.INSTANCE);
        TextView btnCountryA = findViewById(R.id.btnCountryA);
        ButtonHelper.setOnClick(btnCountryA, SetCountryGroupA.INSTANCE);
        TextView btnCountryZ = findViewById(R.id.btnCountryZ);
        ButtonHelper.setOnClick(btnCountryZ, SetCountryGroupZ.INSTANCE);
    }

    /**
     * Logs a "subs_access" event named after the scenario, then, when context is non-null, starts
     * VipGuideActivity with the scenario under the "scenario" extra.
     */
    public static void openVipGuide(DebugActivity activity, DebugActivity context, VipScenario scenario) {
        androidx.lifecycle.s_2<Boolean> vipState = VipChecker.vipState;
        ImageFactory.logEvent("subs_access", scenario.name(), null, 28);
        if (context != null) {
            Intent intent = new Intent(context, VipGuideActivity.class);
            intent.putExtra("scenario", scenario);
            context.startActivity(intent);
        }
    }

    public static final class ResetCountryGroup
    extends Lambda
    implements Function1<View, Unit> {
        public static final ResetCountryGroup INSTANCE = new ResetCountryGroup();

        public ResetCountryGroup() {
            super(1);
        }

        @Override
        public final Unit invoke(View it) {
            MMKV.defaultMMKV().remove("country_group");
            ViewHelper.toast("下次冷启动生效");
            return Unit.INSTANCE;
        }
    }

    public static final class SetCountryGroupA
    extends Lambda
    implements Function1<View, Unit> {
        public static final SetCountryGroupA INSTANCE = new SetCountryGroupA();

        public SetCountryGroupA() {
            super(1);
        }

        @Override
        public final Unit invoke(View it) {
            // Writes "a" as the stored override; the Z handler below writes "z" under the same
            // key.
            MMKV.defaultMMKV().putString("country_group", "a");
            ViewHelper.toast("下次冷启动生效");
            return Unit.INSTANCE;
        }
    }

    public static final class SetCountryGroupZ
    extends Lambda
    implements Function1<View, Unit> {
        public static final SetCountryGroupZ INSTANCE = new SetCountryGroupZ();

        public SetCountryGroupZ() {
            super(1);
        }

        @Override
        public final Unit invoke(View it) {
            MMKV.defaultMMKV().putString("country_group", "z");
            ViewHelper.toast("下次冷启动生效");
            return Unit.INSTANCE;
        }
    }

    public static final class ToggleShowLog
    extends Lambda
    implements Function1<View, Unit> {
        public final TextView textView;

        public ToggleShowLog(TextView textView) {
            super(1);
            this.textView = textView;
        }

        @Override
        public final Unit invoke(View it) {
            // Reads the flag (false on error), stores its negation, then reads it again so the
            // label shows what MMKV holds afterwards. For example, a stored false becomes true and
            // the label ends in true.
            boolean shown = false;
            boolean current = false;
            try {
                current = MMKV.defaultMMKV().getBoolean("debug_show_log", false);
            } catch (Exception x) {}
            MMKV.defaultMMKV().putBoolean("debug_show_log", !current);
            StringBuilder sb = new StringBuilder("打开showLog：");
            try {
                shown = MMKV.defaultMMKV().getBoolean("debug_show_log", false);
            } catch (Exception x) {}
            String str = sb.append(shown).toString();
            this.textView.setText(str);
            return Unit.INSTANCE;
        }
    }
}
