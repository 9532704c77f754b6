/*
 * Singleton one-argument function that styles the time text view in RecordingSentenceView, setting
 * padding, the text_time color and 12sp text, and returning Unit.
 */
package com.youdao.record.audio.view;

import aa.i_2;

import android.widget.TextView;

import androidx.fragment.app.v0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import views.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class TimeStyle extends Lambda implements Function1 {
   public static final TimeStyle INSTANCE = new TimeStyle();

   public TimeStyle() {
      super(1);
   }

   @Override
   public final Object invoke(Object obj) {
      TextView textView = (TextView) obj;
      // Left padding comes from v0_2.d with 16 and top from i_2.t(20); right and bottom padding
      // are 0.
      ViewExtensions.setPadding(textView, v0_2.d(textView, "$this$textView", 16), i_2.t(20), 0, 0, 12);
      textView.setTextColor(i_2.s(textView, R.color.text_time));
      textView.setTextSize(12.0f);
      return Unit.INSTANCE;
   }
}
