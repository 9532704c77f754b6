/*
 * A row of dots, one for each page of the attached ViewPager2. The current page is a larger white
 * dot and the other pages are smaller grey dots. Measuring and drawing both read the page count at
 * that moment, and with no pager or adapter there are no dots.
 */
package com.cydetro.record.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import app.view.util.dpToPx

class ViewPagerIndicator(context: Context) : View(context) {
    private val inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#858789")
    }
    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }
    private val inactiveDotSize = dpToPx(3.5)
    private val activeDotSize = dpToPx(5.5)
    private val dotSpacing = dpToPx(10)

    var viewPager: ViewPager2? = null

    override fun onDraw(canvas: Canvas) {
        val centerY = height / 2f
        val dotCount = viewPager?.adapter?.itemCount ?: 0
        val currentItem = viewPager?.currentItem ?: 0
        for (index in 0 until dotCount) {
            // Each dot is centered in a slot as wide as the active dot, with spacing between
            // slots, so small dots line up with the large one: index 2 is centered at a/2 + 2(s +
            // a).
            val centerX = activeDotSize / 2f + (dotSpacing + activeDotSize) * index
            if (index == currentItem) {
                canvas.drawCircle(centerX, centerY, activeDotSize / 2f, activePaint)
            } else {
                canvas.drawCircle(centerX, centerY, inactiveDotSize / 2f, inactivePaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val dotCount = viewPager?.adapter?.itemCount ?: 0
        // Width is n active-size slots plus n − 1 gaps, e.g. 3 dots give 3a + 2s; no dots give 0.
        val contentWidth = activeDotSize * dotCount + maxOf(dotCount - 1, 0) * dotSpacing
        val layoutWidth = View.resolveSize(contentWidth, widthMeasureSpec)
        // The height fits the larger, active dot.
        val layoutHeight = View.resolveSize(activeDotSize, heightMeasureSpec)
        setMeasuredDimension(layoutWidth, layoutHeight)
    }
}
