/*
 * Shared, stateless styling function that turns a MaterialButton into the choose-plan button by
 * setting its margins, its choose_plan text and its click handler. VipStatusLayout passes INSTANCE
 * to ViewHelper.addMaterialButton, so every card reuses this one object.
 */
package com.youdao.record.vip;

import aa.Checks;
import aa.LambdaBase;
import aa.ViewHelper;

import android.view.View;

import com.google.android.material.button.MaterialButton;

import b8.ButtonHelper;

import o9.Unit;

import x2.ViewExtensions;

import z9.Function1;

public final class ChoosePlanStyler extends LambdaBase implements Function1 {
    // 类中的属性：
    public static final ChoosePlanStyler INSTANCE;

    /**
     * The untyped entry point casts its argument to MaterialButton, so any other type fails with
     * ClassCastException, and it returns Unit.INSTANCE in place of a value.
     */
    @Override
    public final Object invoke(Object arg) {
        this.invoke((MaterialButton)arg);
        return Unit.INSTANCE;
    }


    public final void invoke(MaterialButton button) {
        Checks.requireParam(button, "$this$materialButton");

        int horizontal = 42;
        int left = ViewHelper.dpToPx(horizontal); // left
        int top = ViewHelper.dpToPx(10); // top
        int right = ViewHelper.dpToPx(horizontal); // right
        // Margins are 42dp left and right, 10dp top and 25dp bottom; VipStatusLayout.onLayout adds
        // the 10dp top margin to the gap above the button, and onMeasure counts both vertical
        // margins in the card height.
        ViewExtensions.setMargins((View)button, left, top, right, ViewHelper.dpToPx(25));
        button.setText(youdao.smart.voice.recorder.memo.transcribe.free.R.string.choose_plan);
        ButtonHelper.setOnClick((MaterialButton)button, new ButtonClickHandler(button));

    }

    public ChoosePlanStyler() {
        super(1); // 一个参数 super(1)，
        // 如果是0，则是0；
        // 是两个参数，则是super(2)
    }

    static {
        ChoosePlanStyler instance = new ChoosePlanStyler(); // 对象的实例化
        INSTANCE = instance;
    }

}
