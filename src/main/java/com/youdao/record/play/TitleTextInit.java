/*
 * Styles the title of AudioPlayItemLayout with margins, 16sp text, the headline color and the same
 * font as the time label.
 */
package com.youdao.record.play;

import android.widget.TextView;

import ext.ViewExtensions;

import functions.Function1;

import runtime.Unit;

import support.Checks;
import support.LambdaBase;
import support.ViewHelper;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class TitleTextInit extends LambdaBase implements Function1 {
   public static final TitleTextInit INSTANCE = new TitleTextInit();

   public TitleTextInit() {
      super(1);
   }

   @Override
   public final Object invoke(Object receiver) {
      TextView view = (TextView)receiver;
      Checks.checkParameter(view, "$this$textView");
      // onLayout uses the left and top margins of these to place the title under the time text.
      // onMeasure adds the full vertical margins to the row height, so the bottom value also pads
      // the row.
      ViewExtensions.setMargins(view, ViewHelper.dp(16), ViewHelper.dp(10), ViewHelper.dp(16), ViewHelper.dp(6));
      view.setTextSize(16.0F);
      // This is the same color setPlaying restores when a row stops playing.
      view.setTextColor(ViewHelper.getColor(view, R.color.text_headline_1));
      ViewExtensions.setFontRes(view, R.font.gilroy_normal);
      return Unit.INSTANCE;
   }
}
