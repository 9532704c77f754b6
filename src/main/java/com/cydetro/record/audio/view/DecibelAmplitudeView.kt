/*
 * Draws a row of thin rounded bars whose heights follow the live recording level, with the newest
 * bar at the right. A new sample is added on a draw only when scrollOffset has dropped since the
 * draw before. The level comes from AudioRecorder, is turned into a bar height, and is queued with
 * a cap near maxSampleCount. startAnimation and the window-visibility callback resume or pause
 * amplitudeAnimator and change the paint colour. The pre-draw helpers and the alias properties
 * work on the same fields.
 */
package com.cydetro.record.audio.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import app.transcribe.AudioRecorder
import app.view.util.dpToPxFloat
import app.ui.recording.DecibelAttachListener
import app.ui.recording.DecibelRefresher
import app.view.util.getColorCompat
import app.view.util.ViewUtils
import com.cydetro.record.R
import java.util.LinkedList
import androidx.core.view.OneShotPreDrawListener

class DecibelAmplitudeView(context: Context) : View(context) {

    companion object

    // 实时分贝振幅
    var scrollOffset = 0f
    var lastScrollOffset = 0f
    var maxSampleCount = 0
    var amplitudeAnimator: ValueAnimator? = null
    var viewportRight = 0

    val barGap = dpToPxFloat(5)
    val barWidth = dpToPxFloat(2)
    val barCornerRadius = dpToPxFloat(1)
    val minBarHeight = dpToPxFloat(1)
    val maxBarHeight = dpToPxFloat(20)
    val amplitudeSamples = LinkedList<Int>()
    val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    var animationEnabled = true

    // The names the recording helpers use.
    var active by this::animationEnabled
    /**
     * Each alias delegates to the named field, so reads and writes through either name share one
     * value.
     */
    var level by this::scrollOffset
    var animator by this::amplitudeAnimator
    val paint get() = barPaint
    val samples get() = amplitudeSamples
    fun start() = startAnimation()

    init {
        OneShotPreDrawListener.add(this, DecibelRefresher(this, this))
        OneShotPreDrawListener.add(this, DecibelAttachListener(this, this))
    }


    /**
     * Returns at once while animationEnabled is false. Otherwise it restores the bar colour, then
     * resumes a paused animator or starts one that is not running. A running animator is left
     * alone, and a null animator means only the colour changes.
     */
    fun startAnimation() {
        if (!animationEnabled) return
        val primaryColor = getColorCompat(R.color.colorPri_beige_lightness_23)
        barPaint.color = primaryColor
        if (amplitudeAnimator?.isPaused == true) {
            amplitudeAnimator?.resume()
        } else if (amplitudeAnimator?.isRunning != true){
            amplitudeAnimator?.start()
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        OneShotPreDrawListener.add(this, DecibelRefresher(this, this))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.translate(-scrollOffset, 0f)
        // Sampling happens only when scrollOffset has dropped since the previous draw, so redraws
        // without scrolling add no bars.
        if (scrollOffset < lastScrollOffset) {
            // The oldest sample is dropped only when the queue already exceeds maxSampleCount, so
            // it can hold maxSampleCount + 1 after the offer.
            if (amplitudeSamples.size > maxSampleCount) amplitudeSamples.pop()
            val sampleWithAmplitude = AudioRecorder.levelCalculator()?.toInt() ?: 0
            // A null level counts as 0, and the value is clamped to 45..70. sampleScale therefore
            // runs from (45-40)*4/100 = 0.2 up to (70-40)*4/100 = 1.2.
            val sampleWithMaxMin1 = if (sampleWithAmplitude < 45) 45 else sampleWithAmplitude
            val sampleWithMaxMin = if (sampleWithMaxMin1 > 70) 70 else sampleWithMaxMin1
            val sampleScale = (sampleWithMaxMin - 40) * 4 / 100.0f
            amplitudeSamples.offer(
                ViewUtils.lerp(maxBarHeight, minBarHeight, sampleScale, minBarHeight).toInt()
            )
        }
        lastScrollOffset = scrollOffset
        val lastIndex = amplitudeSamples.size - 1
        // Bars are drawn newest first. The last sample ends at viewportRight, and each older one
        // moves left by barGap + barWidth (7dp), so the third newest ends 14dp left of
        // viewportRight.
        for (sampleIndex in lastIndex downTo 0) {
            val sampleHeight = amplitudeSamples[sampleIndex]
            val drawHeight = maxBarHeight / 2 + paddingTop
            val centerY = drawHeight - sampleHeight / 2
            val startX = (barGap + barWidth) * (lastIndex - sampleIndex)
            val rightPosX = viewportRight - startX
            canvas.drawRoundRect(
                rightPosX - barWidth, centerY,
                rightPosX, centerY + sampleHeight,
                barCornerRadius, barCornerRadius,
                barPaint
            )
        }
    }


    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == VISIBLE) {
            startAnimation()
        } else if (visibility == GONE) {
            barPaint.color = getColorCompat(R.color.colorBkgTranslucent)
            amplitudeAnimator?.pause()
            invalidate()
        }
    }


}
