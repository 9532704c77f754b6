/*
 * Shows one progress bar inside a padded view group; the bar is created with the layout, onMeasure
 * sizes the height to fit it plus padding, and onLayout places it below the top padding.
 */
package com.cydetro.subscription

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.view.util.addProgressBar
import app.view.util.dp
import app.view.util.layoutChild
import app.view.util.margins
import app.view.util.measuredHeightWithMargins
import app.transcribe.ui.ProgressBarStyle

class ProgressLayout(context: Context) : ViewGroup(context) {
    // 32dp square progress bar added to this layout
    val progressBar: ProgressBar = addProgressBar(32.dp, 32.dp, this, ProgressBarStyle)

    init {
        val padding = 16.dp
        setPadding(padding, padding, padding, padding)

        // Horizontal margins only; the vertical ones keep their defaults
        margins(left = 32.dp, right = 32.dp)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children must be measured first, because the height below reads the progress bar's
        // measured height.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            widthMeasureSpec,
            View.resolveSize(paddingTop + progressBar.measuredHeightWithMargins + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        layoutChild(0, paddingTop, 1, progressBar)
    }
}
