/*
 * Fills its parent, with 16dp side margins, with an empty-state picture and a label that blinks
 * while attached. Two observers bound to this view's lifecycle react to RecordingManager's
 * translate state and the view model's state. The blink animator is created on the first attach
 * and cancelled on detach. onLayout places the icon a third of the way down the free space, with
 * the label under it.
 */
package com.cydetro.record.audio.view

import android.animation.ObjectAnimator
import android.content.Context
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelLazy
import app.view.util.createImageView
import app.view.util.createTextView
import app.view.util.dpToPx
import app.ui.recording.EmptyRecordingObserver
import app.ui.recording.FunctionObserverWrapper
import app.ui.recording.HeaderTextStyle
import app.ui.recording.ImageIconStyle
import app.ui.recording.LazyCacheFactory
import app.ui.recording.RecordingStateObserver
import app.view.util.layoutAtStart
import app.view.util.outerHeight
import app.view.util.updateMargins
import com.cydetro.record.R
import com.cydetro.record.audio.viewmodel.MainViewModel
import com.cydetro.record.widget.LifecycleViewGroup
import kotlin.math.roundToInt
import repository.ActivityExtrasProducer
import repository.ViewModelStoreProvider
import speech.websocket.RecordingManager

class RecordingEmptyLayout(context: Context) : LifecycleViewGroup(context) {
    private val viewModel by (this.context as ComponentActivity).let { activity ->
        ViewModelLazy(
            MainViewModel::class,
            ViewModelStoreProvider(activity),
            LazyCacheFactory(context),
            ActivityExtrasProducer(null, activity)
        )
    }
    /**
     * Read in onAttachedToWindow. Setting it, or its alias showEmpty, to false before attach skips
     * both the text and the blink.
     */
    var animationEnabled = true
    var blinkAnimator: ObjectAnimator? = null

    val emptyIcon: AppCompatImageView = createImageView(-1, dpToPx(175), init = ImageIconStyle.instance)
    val emptyLabel: AppCompatTextView = createTextView(-1, -2, init = HeaderTextStyle.instance)

    // The names the recording helpers use.
    var showEmpty by this::animationEnabled
    var animator by this::blinkAnimator
    val textView get() = emptyLabel

    init {
        layoutParams = ViewGroup.MarginLayoutParams(-1, -1)
        updateMargins(left = dpToPx(16), right = dpToPx(16))

        RecordingManager.translateStateReadOnly.observe(
            this,
            FunctionObserverWrapper(RecordingStateObserver(this))
        )
        viewModel.stateLiveReadOnly.observe(
            this,
            FunctionObserverWrapper(EmptyRecordingObserver(this))
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (animationEnabled) {
            emptyLabel.setText(R.string.record_rec_none)
            // Built once and reused on later attaches. It fades the label from 0 to 1 and back
            // over 2400ms and repeats until it is cancelled.
            blinkAnimator = blinkAnimator ?: ObjectAnimator.ofFloat(emptyLabel, "alpha", 0f, 1f, 0f).apply {
                duration = 2400
                interpolator = AccelerateDecelerateInterpolator()
                repeatCount = ObjectAnimator.INFINITE
            }
            blinkAnimator?.start()
        }
    }

    /**
     * Cancelling stops the infinite repeat while detached; the next attach starts the same
     * instance again.
     */
    override fun onDetachedFromWindow() {
        blinkAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The gap is 33% of the leftover height, rounded. For example, 700px tall with a 400px
        // icon and a 60px label gives 240 * 0.33 = 79.2, which rounds to 79. If the children are
        // taller than the view, the gap is negative and the icon moves up.
        val gap = ((b - t - emptyIcon.outerHeight - emptyLabel.outerHeight) * 0.33).roundToInt()
        emptyIcon.layoutAtStart(0, gap)
        emptyLabel.layoutAtStart(0, emptyIcon.bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

}
