/*
 * Chooses the root screen when the holder is built and applies a per-screen layout offset once it
 * is attached. The first-run guide or the main layout is picked from an MMKV flag.
 */
package com.youdao.record.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mmkv.MMKV;
import com.youdao.record.guide.GuideLayout;

import widget.ViewFactory;

public final class ActivityLayoutHolder extends ViewContainer {

    public ActivityLayoutHolder(Context context) {
        super(context);

        // 首次启动时展示新手引导，之后展示主界面
        ViewGroup child;
        // The flag is set to true before the guide is built, so the guide is shown only on the
        // launch where this call returns false.
        if (!MMKV.defaultMMKV().a("new_user_guide")) {
            MMKV.defaultMMKV().putBoolean("new_user_guide", true);
            child = new GuideLayout(context);
        } else {
            child = new MainLayout(context);
        }
        showView(child);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The offsets depend on which child the constructor installed. Any other child leaves the
        // layout offsets untouched.
        View child = getChildAt(0);
        int anchor = 0;
        int offset;
        if (child instanceof MainLayout) {
            offset = 125;
            anchor = -1;
        } else if (child instanceof GuideLayout) {
            offset = 67;
        } else {
            return;
        }
        // MainLayout passes anchor -1 and offset 125, and GuideLayout passes anchor 0 and offset
        // 67.
        ViewFactory.setLayoutOffsets(this, anchor, offset);

    }
}
