/*
 * A lifecycle-aware panel that stacks a close button, a title, a disabled seek bar with no thumb
 * and an action text, on a dark background with rounded top corners. It observes the view model's
 * currentItemLive and passes each change through FunctionObserverAdapter to SummaryStatusHandler,
 * which is built with this dialog. The companion exposes the view model and an animated seek so
 * that handler-side code can drive the bar. Measuring and layout stack the filtered children from
 * top to bottom, then place the progress bar on its own so that it overlaps the bottom of the
 * title.
 */
package com.cydetro.record.play

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.SeekBar
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.core.view.marginLeft
import androidx.core.view.marginTop
import com.cydetro.record.R
import com.cydetro.record.audio.viewmodel.MainViewModel
import com.cydetro.record.widget.LifecycleViewGroup
import audio.play.ui.ActionButtonStyle
import audio.play.ui.DialogCloseButtonInit
import audio.play.ui.FunctionObserverAdapter
import audio.play.ui.NoOpAction
import audio.play.ui.PlayerRepositoryFactoryAlt
import audio.play.ui.ProgressBarFilter
import audio.play.ui.ProgressViewFilter
import playui.SeekAnimatorListener
import audio.play.ui.SummaryStatusHandler
import audio.play.ui.TitleTextInit
import app.view.util.createImageView
import app.view.util.createTextView
import app.view.util.dpToPx
import app.view.util.dpToPxFloat
import app.view.util.getColorCompat
import app.view.util.getDrawableCompat
import app.view.util.layoutAligned
import app.view.util.outerHeight
import app.view.util.setMargins

class SummaryProgressDialog(context: Context) : LifecycleViewGroup(context) {

    /**
     * The view model is scoped to the hosting activity, so the context must be a ComponentActivity
     * or the cast fails, and this view gets the activity's instance rather than one of its own.
     */
    private val viewModel by (this.context as ComponentActivity).viewModels<MainViewModel>(
        factoryProducer = PlayerRepositoryFactoryAlt(context)
    )

    private val titleView: AppCompatTextView
    val progressBar: SeekBar
    private var seekAnimator: ObjectAnimator? = null

    /**
     * Stays a no-op until setDismissCallback replaces it, and onClose returns whichever callback
     * is current when it is read.
     */
    private var dismissCallback: () -> Unit = NoOpAction
    val onClose get() = dismissCallback

    init {
        createImageView(imageSetup = DialogCloseButtonInit(this))
        titleView = createTextView(MATCH_PARENT, textSetup = TitleTextInit)
        progressBar = SeekBar(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
            setMargins(
                left = dpToPx(32),
                right = dpToPx(32),
                bottom = dpToPx(16)
            )
            // Zero padding and a null thumb let the progress drawable span the full width between
            // the 32dp margins, and disabling the bar blocks dragging, so progress changes only
            // through seekTo.
            setPadding(0, 0, 0, 0)
            max = 100
            clipChildren = false
            isEnabled = false
            thumb = null
            progressDrawable = getDrawableCompat(R.drawable.progress_sl_summary_play)
        }.also { addView(it) }
        createTextView(MATCH_PARENT, textSetup = ActionButtonStyle)
        val color = getColorCompat(R.color.c1a1a1a)
        val radius = dpToPxFloat(16)
        // Only the top corners are rounded
        val radii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        background = GradientDrawable().apply {
            setColor(color)
            orientation
            setCornerRadii(radii)
        }
        // Observing with this view as the lifecycle owner ties updates to the view's own
        // lifecycle, not to the activity's.
        viewModel.currentItemLive.observe(this,
            FunctionObserverAdapter(SummaryStatusHandler(this)))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val bars = children.filter(ProgressBarFilter(this))
        val height = bars.fold(0) { acc, child ->
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            acc + child.outerHeight()
        }
        // The bar is measured explicitly because onLayout positions it from its outer height,
        // regardless of which children the filter keeps.
        measureChildWithMargins(progressBar, widthMeasureSpec, 0, heightMeasureSpec, 0)
        setMeasuredDimension(
            widthMeasureSpec,
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        children.filter(ProgressViewFilter(this)).fold(0) { acc, child ->
            layoutAligned(child.marginLeft, acc + child.marginTop, Gravity.START, child)
            acc + child.outerHeight()
        }
        // The progress bar overlaps the bottom of the title
        layoutAligned(
            progressBar.marginLeft,
            titleView.bottom - progressBar.outerHeight(),
            Gravity.START,
            progressBar
        )
    }

    fun setDismissCallback(callback: () -> Unit) {
        dismissCallback = callback
    }

    private fun seekTo(progress: Int, duration: Long, callback: () -> Unit) {
        // The previous animation is paused so that it stops writing progress while the new one
        // runs.
        seekAnimator?.pause()
        // Given a single value, the animator starts from the bar's current progress and moves to
        // the target over the given milliseconds, and SeekAnimatorListener receives the callback.
        val animator = ObjectAnimator.ofInt(progressBar, "progress", progress).apply {
            setDuration(duration)
            addListener(SeekAnimatorListener(callback))
        }
        animator.start()
        seekAnimator = animator
    }

    companion object {
        fun getViewModel(dialog: SummaryProgressDialog) = dialog.viewModel
        fun animateProgress(dialog: SummaryProgressDialog, progress: Int, duration: Long, callback: () -> Unit) =
            dialog.seekTo(progress, duration, callback)
    }
}
