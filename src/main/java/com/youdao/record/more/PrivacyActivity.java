/*
 * Shows a PrivacyLayout as the content view, choosing its tab from the "privacy" intent flag.
 */
package com.youdao.record.more;

import android.os.Bundle;

import builder.CollectionUtils;

import com.youdao.record.more.ui.PrivacyLayout;

import g.h_2;

public final class PrivacyActivity extends h_2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra counts as true, so only an explicit false calls selectTab(false), before
        // the layout becomes the content view.
        boolean privacy = getIntent().getBooleanExtra("privacy", true);
        PrivacyLayout layout = new PrivacyLayout(this);
        if (!privacy) {
            layout.selectTab(false);
        }
        setContentView(layout);
        CollectionUtils.applyDefaults(layout, 0, 127);
    }
}
