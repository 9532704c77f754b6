/*
 * Title text view with padding i_2.t(16) on the sides and i_2.t(14) above and below,
 * text_headline_2 color, 17sp text and the gilroy_normal font.
 */
package com.youdao.record.audio.view;

import aa.i_2;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import views.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class RecordingTitle extends AppCompatTextView {
   public RecordingTitle(Context context) {
      super(context);
      setPadding(i_2.t(16), i_2.t(14), i_2.t(16), i_2.t(14));
      setTextColor(i_2.s(this, R.color.text_headline_2));
      // setTextSize(float) interprets the value in scaled pixels.
      setTextSize(17.0f);
      ViewExtensions.setFont(this, R.font.gilroy_normal);
   }
}
