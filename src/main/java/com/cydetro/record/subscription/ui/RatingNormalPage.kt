/*
 * Rating card whose three children are placed by gravity against the page rather than against each
 * other: an image at the top centre, a title filling the whole page and centred in it, and a small
 * caption pinned to the bottom centre.
 */
package com.cydetro.record.subscription.ui

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.view.util.createImageView
import app.view.util.createTextView
import app.view.util.layoutAligned
import vip.style.VipCompactTextStyler
import vip.style.VipImageStyler
import vip.style.VipSmallTextStyler

class RatingNormalPage(context: Context) : ViewGroup(context) {
    // 顶部居中的图片

    val imageView: AppCompatImageView = createImageView(
        styler = VipImageStyler,
    )

    // 居中的文本
    val titleText: AppCompatTextView = createTextView(
        layoutWidth = MATCH_PARENT,
        layoutHeight = MATCH_PARENT,
        styler = VipCompactTextStyler
    )

    // 底部居中的文本
    val smallText: AppCompatTextView = createTextView(
        layoutWidth = WRAP_CONTENT,
        layoutHeight = WRAP_CONTENT,
        styler = VipSmallTextStyler
    )

    // The names RatingAdapter binds: the quote and the reviewer.
    val rateView get() = titleText
    val nameView get() = smallText

    public override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int,
    ) {
        imageView.layoutAligned(0, 0, Gravity.CENTER_HORIZONTAL)
        titleText.layoutAligned(0, 0, Gravity.CENTER)
        // b - t is the page's own height, so the caption's top sits exactly its measured height
        // above the bottom: a 400 px page with a 40 px caption puts it at y 360.
        smallText.layoutAligned(0, b - t - smallText.measuredHeight, Gravity.CENTER_HORIZONTAL)
    }

    /**
     * Children get the page's own specs, so the MATCH_PARENT title is sized from the page's full
     * area.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        measureChildren(widthMeasureSpec, heightMeasureSpec)

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }
}
