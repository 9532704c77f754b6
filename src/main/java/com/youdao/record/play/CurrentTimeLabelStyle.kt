/*
 * Styles the current-position label: 16dp from the start, 28dp from the top, starting at "00:00".
 */
package com.youdao.record.play

import android.graphics.Color
import android.widget.TextView
import helper.ViewHelper
import widgets.font
import widgets.setMargins
import youdao.smart.voice.recorder.memo.transcribe.free.R

internal val CurrentTimeLabelStyle: (TextView) -> Unit = {
    it.setMargins(
        start = ViewHelper.dp(16),
        top = ViewHelper.dp(28),
    )
    it.text = "00:00"
    it.textSize = 12f
    it.setTextColor(Color.parseColor("#617182"))
    it.font(R.font.gilroy_normal)
}
