/*
 * Draws a filled circle over the bar for each mark after the standard bar is painted, and colors
 * each circle by whether it falls right of the thumb's left edge.
 */
package com.cydetro.record.play

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.appcompat.widget.AppCompatSeekBar
import com.cydetro.record.R
import app.view.util.dpToPxFloat
import app.view.util.getColorCompat

class MilestoneSeekBar(
    context: Context
) : AppCompatSeekBar(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private var marks: List<Int> = emptyList()

    fun setMarks(marks: List<Int>?) {
        // A null list keeps the previous marks.
        this.marks = marks ?: return
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val rect = progressDrawable.bounds
        val width = rect.width()
        val left = rect.left + paddingLeft
        val thumbLeft = thumb.bounds.left + paddingLeft
        val y = rect.centerY().toFloat()
        val radius = dpToPxFloat(4)
        for (mark in marks) {
            // Marks are clamped to 0..max, so with max 100 a mark of 25 lands a quarter of the way
            // across the progress drawable's width.
            val ratio = mark.coerceIn(0, max).toFloat() / max
            val x = left + ratio * width
            paint.color = getColorCompat(if (x > thumbLeft) R.color.white_80 else R.color.cd87c00)
            canvas.drawCircle(x, y, radius, paint)
        }
    }
}
