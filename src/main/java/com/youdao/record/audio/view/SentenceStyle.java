/*
 * Singleton one-argument function that styles the sentence text view in RecordingSentenceView:
 * padding, text_headline_1 color, 16sp text, start gravity and the gilroy_normal font. It returns
 * Unit.
 */
package com.youdao.record.audio.view;

import aa.i_2;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import views.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class SentenceStyle extends Lambda implements Function1 {
   public static final SentenceStyle INSTANCE = new SentenceStyle();

   public SentenceStyle() {
      super(1);
   }

   @Override
   public final Object invoke(Object obj) {
      TextView textView = (TextView) obj;
      // Bottom padding is 0; the top of i_2.t(10) separates the sentence from the time label.
      ViewExtensions.setPadding(textView, i_2.t(16), i_2.t(10), i_2.t(16), 0, 8);
      textView.setTextColor(i_2.s(textView, R.color.text_headline_1));
      textView.setTextSize(16.0f);
      // 8388611 is Gravity.START.
      textView.setGravity(8388611);
      ViewExtensions.setFont(textView, R.font.gilroy_normal);
      return Unit.INSTANCE;
   }
}
