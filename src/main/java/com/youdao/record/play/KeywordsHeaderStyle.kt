/*
 * Styles a TextView as the keywords heading above the keyword list; the header layout applies it
 * only when the selected recording has keywords.
 */
package com.youdao.record.play

import android.widget.TextView
import ext.Dp
import ext.attrColor
import style.font
import style.padding
import youdao.smart.voice.recorder.memo.transcribe.free.R

object KeywordsHeaderStyle : (TextView) -> Unit {
    override fun invoke(textView: TextView) = textView.run {
        padding(left = Dp(16), top = Dp(16))
        setText(R.string.summary_keywords)
        textSize = 16F
        setTextColor(attrColor(R.color.text_headline))
        font(R.font.gilroy_semibold)
    }
}
