/*
 * Draws a scrolling row of rounded bars whose heights follow the recorder's current decibel level.
 * On the first pre-draw, the row is filled with zero-height bars, one per bar slot across the
 * width. An endlessly repeating animator then shifts the canvas left by one bar pitch every 160
 * ms. Each time the animator wraps, onDraw drops the oldest bar and appends one from the latest
 * decibel reading, so the list length stays fixed. Window visibility pauses the scroll in grey or
 * resumes it in the brand colour.
 */
package com.youdao.record.audio.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.w0_2
import kotlin.math.ceil
import recorder.AudioRecorder
import ui.color
import ui.dpFloat
import youdao.smart.voice.recorder.memo.transcribe.free.R
import java.util.LinkedList

class DecibelAmplitudeView(context: Context) : View(context) {

    private val barWidth = 5.dpFloat
    private val barGap = 2.dpFloat
    private val cornerRadius = 1.dpFloat
    private val minBarHeight = 1.dpFloat
    private val maxBarHeight = 20.dpFloat

    /**
     * Bar heights in pixels, oldest first; index 0 is drawn at the left edge.
     */
    private val amplitudes = LinkedList<Int>()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * scrollOffset is the animator's current shift; lastOffset keeps the previous frame's value so
     * onDraw can spot the wrap back to zero.
     */
    private var scrollOffset = 0f
    private var lastOffset = 0f

    private var barCount = 0

    private var animator: ValueAnimator? = null

    private var active = true

    init {
        doOnPreDraw {
            // ceil rounds up, so a width of 10.5 bar pitches gives 11 bars, and the right edge
            // stays covered while the row is shifted left.
            barCount = ceil(measuredWidth / (barWidth + barGap).toFloat()).toInt()
            repeat(barCount) {
                amplitudes.add(0)
            }
            // One cycle moves exactly one bar pitch, so each 160 ms wrap lines up with exactly one
            // new bar.
            ValueAnimator.ofFloat(0f, (barWidth + barGap).toFloat()).apply {
                addUpdateListener {
                    scrollOffset = it.animatedValue as Float
                    invalidate()
                }
                interpolator = LinearInterpolator()
                duration = 160L
                repeatCount = ValueAnimator.INFINITE
                animator = this
            }
            if (active) {
                animator?.start()
            }
        }
    }

    fun startAnimation() {
        if(!active){
            return
        }
        paint.color = color(R.color.brand)
        // Before the pre-draw setup the animator is still null and nothing starts here; the
        // pre-draw block starts it instead when active.
        if (animator?.isPaused == true) {
            animator?.resume()
        } else {
            animator?.apply {
                if (!isRunning) {
                    start()
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Shifting left by the animated offset slides every bar leftward between wraps.
        canvas.translate(-scrollOffset, 0f)
        // The offset wrapped around: drop the oldest bar and append one for the current level
        if (scrollOffset < lastOffset) {
            amplitudes.pop()

            ((AudioRecorder.decibel.value as Double?)?.toInt() ?: 0).let {
                // Readings are clamped to 45..70 and then scaled: 45 gives 0.2, 55 gives
                // (15*4)/100 = 0.6 and 70 gives 1.2. A missing reading counts as 0 and clamps to
                // 45.
                var v = it
                if (v < 45) v = 45
                if (v > 70) v = 70
                (v - 40) * 4 / 100f
            }.let {
                amplitudes.offer(
                    w0_2.f(
                        maxBarHeight.toFloat(),
                        minBarHeight.toFloat(),
                        it,
                        minBarHeight.toFloat()
                    ).toInt()
                )
            }
        }
        lastOffset = scrollOffset
        for ((index, amplitude) in amplitudes.withIndex()) {
            // Each bar is centred on paddingTop plus half the maximum height, so taller bars grow
            // equally up and down.
            canvas.drawRoundRect(
                (index * (barWidth + barGap)).toFloat(),
                (paddingTop + maxBarHeight / 2 - amplitude / 2).toFloat(),
                (index * (barWidth + barGap) + barGap).toFloat(),
                (paddingTop + maxBarHeight / 2 - amplitude / 2 + amplitude).toFloat(),
                cornerRadius.toFloat(),
                cornerRadius.toFloat(),
                paint
            )
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        when (visibility) {
            GONE -> {
                paint.color = Color.parseColor("#E6E6E6")
                animator?.pause()
                invalidate()
            }
            VISIBLE -> {
                startAnimation()
            }
        }
    }

}
