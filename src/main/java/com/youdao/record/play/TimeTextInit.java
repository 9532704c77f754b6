/*
 * Styles the time label of AudioPlayItemLayout: its margins, 12sp size, fixed color and font.
 */
package com.youdao.record.play;

import android.graphics.Color;
import android.widget.TextView;

import ext.ViewExtensions;

import functions.Function1;

import runtime.Unit;

import support.Checks;
import support.LambdaBase;
import support.ViewHelper;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class TimeTextInit extends LambdaBase implements Function1 {
   public static final TimeTextInit INSTANCE = new TimeTextInit();

   public TimeTextInit() {
      super(1);
   }

   @Override
   public final Object invoke(Object receiver) {
      TextView view = (TextView)receiver;
      Checks.checkParameter(view, "$this$textView");
      int startMargin = ViewHelper.dp(16);
      // AudioPlayItemLayout.onLayout reads these left and top margins to place the time text, and
      // onMeasure counts them in the row height.
      ViewExtensions.updateMargins(view, startMargin, ViewHelper.dp(14), 0, 0, 12);
      view.setTextSize(12.0F);
      view.setTextColor(Color.parseColor("#3B5776"));
      ViewExtensions.setFontRes(view, R.font.gilroy_normal);
      return Unit.INSTANCE;
   }
}
