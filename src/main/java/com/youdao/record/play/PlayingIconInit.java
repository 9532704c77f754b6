/*
 * Sets up the playing-indicator image with a 5dp margin, which AudioPlayItemLayout adds to the
 * time text's right edge when placing the icon, and gives it its drawable.
 */
package com.youdao.record.play;

import android.widget.ImageView;

import ext.ViewExtensions;

import functions.Function1;

import runtime.Unit;

import support.Checks;
import support.LambdaBase;
import support.ViewHelper;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class PlayingIconInit extends LambdaBase implements Function1 {
   /**
    * Holds no state, so one shared instance serves every row.
    */
   public static final PlayingIconInit INSTANCE = new PlayingIconInit();

   public PlayingIconInit() {
      super(1);
   }

   @Override
   public final Object invoke(Object receiver) {
      ImageView view = (ImageView)receiver;
      Checks.checkParameter(view, "$this$imageView");
      ViewExtensions.updateMargins(view, ViewHelper.dp(5), 0, 0, 0, 14);
      view.setImageResource(R.drawable.ic_playing);
      return Unit.INSTANCE;
   }
}
