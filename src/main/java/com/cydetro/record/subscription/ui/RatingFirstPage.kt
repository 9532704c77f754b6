/*
 * Lays out three styled text rows as one block, centred vertically in the page and placed
 * horizontally so the widest row is centred. Each later row hangs below the previous row's bottom
 * plus its own top margin.
 */
package com.cydetro.record.subscription.ui

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.core.view.marginTop
import app.view.util.createTextView
import app.view.util.getOuterHeight
import app.view.util.layoutAligned
import app.view.util.layoutAtStart
import vip.style.VipCompoundTextStyler
import vip.style.VipDrawableTextStyler
import vip.style.VipIconTextStyler

class RatingFirstPage(
    context: Context,
) : ViewGroup(context) {

    // 第一行文本
    private val iconText: AppCompatTextView = createTextView(
        styler = VipIconTextStyler
    )

    // 第二行文本
    private val drawableText: AppCompatTextView = createTextView(
        styler = VipDrawableTextStyler
    )

    // 第三行文本
    private val compoundText: AppCompatTextView = createTextView(
        styler = VipCompoundTextStyler
    )

    public override fun onLayout(
        changed: Boolean, l: Int, t: Int, r: Int, b: Int,
    ) {

        // 三行文本整体垂直居中，并按最宽的子 View 水平居中
        val layoutHeight = measuredHeight
        // Subtracting the three outer heights leaves the free space, and half of it goes above the
        // block: a 600 px page with rows of 100, 80 and 120 px starts at y 150.
        val heightWithoutIcon = layoutHeight - iconText.getOuterHeight()
        val heightWithoutDrawable = heightWithoutIcon - drawableText.getOuterHeight()
        val remainingHeight =
            heightWithoutDrawable - compoundText.getOuterHeight()
        val startY = remainingHeight / 2

        val visibleWidth = children.maxOf { it.measuredWidth }
        val indicatorWidth = measuredWidth
        // The widest child is clamped to the page width, so a 1200 px row in a 1000 px page gives
        // startX 0 rather than a negative offset; a 700 px widest row gives 150.
        val actualWidth = if (visibleWidth > indicatorWidth) indicatorWidth else visibleWidth
        val startX = (measuredWidth - actualWidth) / 2

        iconText.layoutAtStart(startX, startY)

        drawableText.layoutAligned(
            startX,
            iconText.bottom + drawableText.marginTop,
            Gravity.START,
        )

        compoundText.layoutAligned(
            startX,
            drawableText.bottom + compoundText.marginTop,
            Gravity.START,
        )

    }


    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

}
