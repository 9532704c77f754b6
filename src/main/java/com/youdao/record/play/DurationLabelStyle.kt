/*
 * Styles the duration label, the end-aligned counterpart to the current-time label, starting at
 * "00:00" until a recording loads.
 */
package com.youdao.record.play

import android.graphics.Color
import android.widget.TextView
import helper.ViewHelper
import widgets.font
import widgets.setMargins
import youdao.smart.voice.recorder.memo.transcribe.free.R

internal val DurationLabelStyle: (TextView) -> Unit = {
    it.setMargins(end = ViewHelper.dp(16), top = ViewHelper.dp(28))
    it.text = "00:00"
    it.textSize = 12f
    it.setTextColor(Color.parseColor("#617182"))
    it.font(R.font.gilroy_normal)
}
