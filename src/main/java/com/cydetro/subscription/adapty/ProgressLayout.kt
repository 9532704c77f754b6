/*
 * A padded view group that holds one 32dp progress spinner and sizes its own height to fit it.
 */
package com.cydetro.subscription.adapty

import android.content.Context
import android.view.ViewGroup
import subscription.paywall.ProgressBarStyler
import app.view.util.DimenUtils
import app.view.util.ViewUtils

class ProgressLayout(context: Context) : ViewGroup(context) {
    val spinner = DimenUtils.createProgressBar(
        DimenUtils.dpToPx(32),
        DimenUtils.dpToPx(32), this, ProgressBarStyler
    )

    init {
        DimenUtils.dpToPx(16).run { setPadding(this, this, this, this) }
        ViewUtils.updateMargins(this, DimenUtils.dpToPx(32), 0, DimenUtils.dpToPx(32), 0, 10)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Height is the spinner's outer height plus the top and bottom padding of 16dp each.
        // resolveSize then caps it, so an AT_MOST spec of 48dp yields 48dp, and an EXACTLY spec
        // yields the spec size.
        val newHeight = ViewUtils.outerHeight(spinner) + ViewUtils.verticalPadding(this)
        val newHeightMeasureSpec = resolveSize(newHeight, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, newHeightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        ViewUtils.layoutAligned(0, paddingTop, 1, spinner)
    }
}
