/*
 * Shows the empty recording screen: an illustration 175dp tall with a tip line below it whose
 * alpha pulses while the recorder is idle. RecordManager's state sets shouldAnimate, and that flag
 * decides whether attaching to a window starts the pulse. The view model's record state only
 * forces a new layout. The animator is created on the first attach that animates, reused on later
 * ones, and cancelled on detach.
 */
package com.youdao.record.audio.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.AccelerateDecelerateInterpolator
import audiodata.AudioRepository
import com.youdao.record.audio.dao.AudioDatabase
import com.youdao.record.audio.viewmodel.MainViewModel
import com.youdao.record.widget.LifecycleViewGroup
import dsl.imageView
import dsl.textView
import ext.margin
import ext.setFont
import factory.AudioViewModelFactory
import lifecycle.viewModels
import recorder.RecordManager
import views.color
import views.dp
import views.layoutAt
import youdao.smart.voice.recorder.memo.transcribe.free.R

class RecordingEmptyLayout(context: Context) : LifecycleViewGroup(context) {

    /**
     * Same repository lookup as the list cards: reuse the shared instance, or create and store one
     * under the lock, before building MainViewModel.
     */
    val viewModelLazy = viewModels<MainViewModel> {
        val repository = AudioRepository.instance ?: synchronized(AudioRepository.lock) {
            AudioRepository(AudioDatabase.audioHistoryDao()).also { AudioRepository.instance = it }
        }
        AudioViewModelFactory(repository)
    }
    private val viewModel get() = viewModelLazy.value

    var pulseAnimator: ObjectAnimator? = null

    val iconView = imageView(MATCH_PARENT, 175.dp) {
        setImageResource(R.drawable.ic_recording_empty)
    }
    val tipView = textView(MATCH_PARENT, WRAP_CONTENT) {
        setTextColor(color(R.color.text_headline))
        textSize = 16f
        gravity = Gravity.CENTER_HORIZONTAL
        setFont(R.font.gilroy_medium)
        setText(R.string.recording_tip)
    }

    /**
     * Read only on attach, so a state change while attached neither starts nor stops a running
     * pulse.
     */
    var shouldAnimate = true

    init {
        layoutParams = MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)
        margin(16.dp, 100.dp, 16.dp)

        // Observes with this view as the lifecycle owner. IDLE enables the pulse and every other
        // state disables it.
        RecordManager.state.observe(this) { state ->
            shouldAnimate = when (state) {
                RecordManager.State.IDLE -> true
                else -> false
            }
        }

        viewModel.recordState.observe(this) {
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Icon at the top-left, with the tip placed directly under the icon's bottom edge and no
        // gap.
        iconView.layoutAt(0, 0)
        tipView.layoutAt(0, iconView.bottom)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (shouldAnimate) {
            tipView.setText(R.string.recording_tip)
            fun startBreathAnimation() {
                // The null check keeps a single animator across attach and detach cycles, and
                // start() runs it again from the beginning after a cancel.
                if (pulseAnimator == null) {
                    // Each cycle fades the tip from 0 to 1 and back to 0 over 2400ms, so it is
                    // fully visible at 1200ms. It repeats without end until cancelled.
                    pulseAnimator = ObjectAnimator.ofFloat(tipView, "alpha", 0f, 1f, 0f).apply {
                        duration = 2400L
                        interpolator = AccelerateDecelerateInterpolator()
                        repeatCount = ValueAnimator.INFINITE
                    }
                }
                pulseAnimator?.start()
            }
            startBreathAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling here stops the endless repeat from running while the view is off the window.
        pulseAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

}
