/*
 * Shows a portrait-only, edge-to-edge screen holding a PrivacyLayout. An intent extra named
 * "privacy" decides whether the layout keeps its default tab or is switched with showTab(false).
 */
package com.cydetro.record.more;

import app.debug.DebugConstants;

import app.transcribe.ui.UiUtils;

import android.os.Bundle;

import com.cydetro.record.more.ui.PrivacyLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.view.util.ViewUtils;

public final class PrivacyActivity extends AppCompatActivity {

  static {
    new DebugConstants(null);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UiUtils.forcePortrait(this);
    ViewUtils.setEdgeToEdgeStyle(this, 15);
    // The extra defaults to true, so only an explicit false changes the tab.
    boolean privacy = getIntent().getBooleanExtra("privacy", true);
    PrivacyLayout layout = new PrivacyLayout(this);
    if (!privacy) {
      layout.showTab(false);
    }
    setContentView(layout);
  }

}
