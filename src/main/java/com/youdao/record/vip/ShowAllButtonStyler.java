/*
 * Styles the mask's show-all button. It sets 32dp side margins and a 60dp bottom margin, the
 * show-all-transcriptions label and a 30dp corner radius. It also attaches a ShowAllClick built
 * from the button and the stored Scenario.
 */
package com.youdao.record.vip;

import clicks.ButtonHelper;

import com.google.android.material.button.MaterialButton;

import extensions.ViewExtensions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import membership.Scenario;

import ui.ViewHelper;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class ShowAllButtonStyler extends Lambda implements Function1 {
    /**
     * Held only so invoke can pass it to the ShowAllClick it creates.
     */
    public final Scenario scenario;

    public ShowAllButtonStyler(Scenario scenario) {
        super(1);
        this.scenario = scenario;
    }

    @Override
    public final Object invoke(Object obj) {
        MaterialButton materialButton = (MaterialButton) obj;
        ViewExtensions.updateMargins(materialButton, ViewHelper.dp(32), 0, ViewHelper.dp(32), ViewHelper.dp(60), 2);
        materialButton.setText(R.string.show_all_transcriptions);
        materialButton.setCornerRadius(ViewHelper.dp(30));
        ButtonHelper.setOnClick(materialButton, new ShowAllClick(materialButton, this.scenario));
        return Unit.INSTANCE;
    }
}
