/*
 * Styles a MaterialButton as the guide's check button: it sets the check label, margins, the same
 * padding on all four sides, a corner radius and a text size of 12, then returns Unit so it can
 * act as a Function1 callback. One shared instance is handed to the layout that creates the
 * button.
 */
package com.youdao.record.human;

import aa.Checks;
import aa.LambdaBase;
import aa.ViewHelper;

import com.google.android.material.button.MaterialButton;

import o9.Unit;

import x2.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

import z9.Function1;

public final class CheckButtonStyle extends LambdaBase implements Function1<MaterialButton, Unit> {
    public static final CheckButtonStyle instance = new CheckButtonStyle();

    public CheckButtonStyle() {
        super(1);
    }

    @Override
    public final Unit invoke(MaterialButton materialButton) {
        Checks.checkNotNullParameter(materialButton, "$this$materialButton");

        materialButton.setText(R.string.check);

        ViewExtensions.setMargins(materialButton,
                ViewHelper.dp(4),
                0,
                ViewHelper.dp(11),
                0,
                10);

        materialButton.setPadding(
                ViewHelper.dp(4),
                ViewHelper.dp(4),
                ViewHelper.dp(4),
                ViewHelper.dp(4));


        materialButton.setCornerRadius(ViewHelper.dp(4));
        // setTextSize with a bare number uses scaled-pixel units, so this is 12sp.
        materialButton.setTextSize(12);

        return Unit.INSTANCE;
    }
}
