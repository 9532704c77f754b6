/*
 * One transcript row that stacks a time label, the recognized sentence and an optional translation
 * vertically. bindTimed fills all three; bindSentence leaves the time text as it was, and both
 * ignore a null item. onMeasure measures each child with its margins and sums their heights, and
 * onLayout places each view below the one before, skipping a hidden translation.
 */
package com.cydetro.record.audio.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.view.util.textView
import app.view.util.layoutAligned
import app.view.util.outerHeight
import audio.store.RecordSegment
import app.transcribe.ui.UiUtils

class RecordingSentenceView(context: Context) : ViewGroup(context) {

    val tvTime = textView { textSize = 12f }

    val tvSentence = textView { textSize = 16f }

    val tvTranslate = textView { textSize = 14f }

    private fun setSentence(s: String?) {
        // Assigning only on change stops an unchanged sentence from resetting the text view on
        // every rebind.
        if (tvSentence.text != s) {
            tvSentence.text = s
        }
    }

    private fun setTranslate(s: String?) {
        // Null or empty hides the translation, and onLayout then skips placing it.
        if (s.isNullOrEmpty()) {
            tvTranslate.visibility = View.GONE
        } else {
            tvTranslate.visibility = View.VISIBLE
            tvTranslate.text = s
        }
    }

    fun bindTimed(item: RecordSegment?) {
        item ?: return
        // The segment's bg value is converted from milliseconds to seconds before formatting.
        tvTime.text = UiUtils.formatSeconds(item.bg / 1000)
        setSentence(item.sentence)
        setTranslate(item.translate)
    }

    fun bindSentence(item: RecordSegment?) {
        item ?: return
        setSentence(item.sentence)
        setTranslate(item.translate)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        tvTime.layoutAligned(
            x = (tvTime.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0,
            y = (tvTime.layoutParams as? MarginLayoutParams)?.topMargin ?: 0,
            gravity = Gravity.START
        )
        tvSentence.layoutAligned(
            x = (tvSentence.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0,
            y = tvTime.bottom + ((tvSentence.layoutParams as? MarginLayoutParams)?.topMargin ?: 0),
            gravity = Gravity.START
        )
        // The translation is placed only when visible, so the row ends at the sentence otherwise.
        if (tvTranslate.visibility == View.VISIBLE) {
            tvTranslate.layoutAligned(
                x = (tvTranslate.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0,
                y = tvSentence.bottom + ((tvTranslate.layoutParams as? MarginLayoutParams)?.topMargin ?: 0),
                gravity = Gravity.START
            )
        }
    }

    override fun onMeasure(wSpec: Int, hSpec: Int) {
        children.forEach { measureChildWithMargins(it, wSpec, 0, hSpec, 0) }
        var totalHeight = 0
        children.forEach { totalHeight += it.outerHeight }
        // The summed height is limited by the spec, e.g. rows of 20, 50 and 30px total 100, which
        // an AT_MOST 80 spec cuts to 80.
        setMeasuredDimension(wSpec, View.resolveSize(totalHeight, hSpec))
    }
}
