/*
 * A thin, full-width, 4dp bar that shows upload progress for a tagged task through
 * progressProperty, as a scale from 0 to 1. A reset to 0, or a step of at most one percent, is
 * posted as an immediate update. Larger steps run a linear ObjectAnimator whose length grows with
 * the distance. The running animator is cancelled when the view detaches.
 */
package com.cydetro.record.widget

import app.actions.ActionRunnable
import app.animation.ProgressUpdateListener
import app.ui.UploadProgressProperty
import app.view.util.dpToPx
import app.view.util.getColorCompat

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import kotlin.math.abs

class UploadingProgressBar(context: Context) : View(context) {

    val progressProperty = UploadProgressProperty(this, Float::class.java)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = getColorCompat(2131099691)
    }
    private var animator: ObjectAnimator? = null

    init {
        layoutParams = ViewGroup.MarginLayoutParams(-1, dpToPx(4))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(bounds, paint)
    }

    fun animateProgress(currentProgress: Int, newProgress: Int, tag: String?) {
        // Without a tag, nothing changes, not even the starting scale.
        if (tag == null) {
            return
        }
        // Progress comes in percent and the scale is a fraction from 0 to 1, so 45 becomes 0.45.
        progressProperty.scale = currentProgress / 100.0f
        if (newProgress == MIN_PROGRESS || abs(currentProgress - newProgress) <= 1) {
            // Update without animation
            post(ActionRunnable(this, newProgress, 1))
        } else {
            animator = ObjectAnimator.ofFloat(this, progressProperty, newProgress / 100f).apply {
                // Auto-cancel stops an earlier animator on the same target and property when this
                // one starts.
                setAutoCancel(true)
                // A full sweep from 0 to 100 takes 3000ms, so moving from 20 to 50 takes 30/100 ×
                // 3000 = 900ms.
                duration = (abs(newProgress - currentProgress) / 100.0f * 3000).toLong()
                interpolator = LinearInterpolator()
                addUpdateListener(ProgressUpdateListener(tag, 2))
                start()
            }
        }
    }

    val bounds = RectF()
    val progressRect get() = bounds

    /** Moves the bar from the shown progress to the target one (percent) for the task [tag]. */
    fun update(currentProgress: Int, newProgress: Int, tag: String?) = animateProgress(currentProgress, newProgress, tag)

    companion object {
        const val MIN_PROGRESS = 0
    }
}
