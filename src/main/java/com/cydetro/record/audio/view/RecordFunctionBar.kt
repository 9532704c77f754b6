/*
 * Lays out a bar of icons and labels under a 42dp amplitude strip. A main button with a timer
 * label sits in the middle, with two icon-and-label pairs to its left and two to its right.
 * rightLabel sits on the right icon's corner and topLabel sits over the strip. Child views are
 * built in property initializers, and their behaviour comes from the init helpers passed to the
 * create calls. In init the bar observes PlaybackPreferences and MainViewModel data with itself as
 * the lifecycle owner. onLayout then places each child from fixed offsets and the bounds of views
 * placed before it.
 */
package com.cydetro.record.audio.view

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelLazy
import app.view.util.createImageView
import app.view.util.createTextView
import app.view.util.dpToPx
import app.ui.recording.ActionIconInit
import app.ui.recording.BadgeCountLambda
import app.ui.recording.ChipTextStyle
import app.ui.recording.DimmedHintStyle
import app.ui.recording.DimmedSubHintStyle
import app.ui.recording.EnableStateLambda
import app.ui.recording.FadedHiddenTextStyle
import app.ui.recording.FunctionBarFactoryProducer
import app.ui.recording.FunctionObserver2
import app.ui.recording.HiddenTextStyleLambda
import app.ui.recording.LanguageVisibilityLambda
import app.ui.recording.PauseButtonInit
import app.ui.recording.PipButtonInit
import app.ui.recording.RecordStopListener
import app.ui.recording.RecordingToggleLambda
import app.ui.recording.SetDurationTextLambda
import app.ui.recording.ShareIconLambda
import app.ui.recording.SubtitleTextStyle
import app.ui.recording.TimerLabelStyle
import app.ui.recording.TranslateButtonInit
import app.view.util.centerX
import app.view.util.centerY
import app.view.util.endX
import app.view.util.halfMeasuredHeight
import app.view.util.halfMeasuredWidth
import app.view.util.layoutAligned
import app.view.util.layoutAt
import app.view.util.layoutAtStart
import app.view.util.marginStart
import app.view.util.outerWidth
import app.view.util.startX
import app.view.util.topMargin
import com.cydetro.record.audio.viewmodel.MainViewModel
import com.cydetro.record.widget.LifecycleViewGroup
import playback.PlaybackPreferences
import repository.ActivityExtrasProducer
import repository.ViewModelStoreProvider

class RecordFunctionBar(context: Context) : LifecycleViewGroup(context) {
    companion object {
        const val defaultState = 0

        /**
         * Gives code outside the class access to the private viewModel.
         */
        fun viewModelOf(bar: RecordFunctionBar) = bar.viewModel
    }

    val functionBarHelper = RecordStopListener(this, context)

    /**
     * Only amplitudeView is added here explicitly. It spans the full width at 42dp tall, and its
     * 14dp top padding is also used by onLayout to place topLabel.
     */
    val amplitudeView: DecibelAmplitudeView =
        DecibelAmplitudeView(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(-1, dpToPx(42))
            setPadding(
                0, dpToPx(14),
                0, dpToPx(8)
            )
            this@RecordFunctionBar.addView(this)
        }
    val leftIcon: AppCompatImageView =
        createImageView(init = PauseButtonInit)
    val secondIcon: AppCompatImageView =
        createImageView(init = PipButtonInit(this))
    val firstLabel: AppCompatTextView =
        createTextView(init = DimmedSubHintStyle)
    val secondLabel: AppCompatTextView =
        createTextView(init = TimerLabelStyle)
    val leftActionIcon: AppCompatImageView =
        createImageView(init = ShareIconLambda(context, this))
    val leftActionLabel: AppCompatTextView =
        createTextView(init = DimmedHintStyle)
    val centerIcon: AppCompatImageView =
        createImageView(init = ActionIconInit(this))
    val centerLabel: AppCompatTextView =
        createTextView(init = SubtitleTextStyle.instance)
    val rightLabel: AppCompatTextView =
        createTextView(init = HiddenTextStyleLambda)
    val topLabel: AppCompatTextView =
        createTextView(init = ChipTextStyle.instance)
    val rightIcon: AppCompatImageView =
        createImageView(init = TranslateButtonInit(context, this))
    val rightEndLabel: AppCompatTextView =
        createTextView(init = FadedHiddenTextStyle.instance)

    /**
     * The context must be a ComponentActivity or the cast throws. The MainViewModel is fetched
     * through ViewModelStoreProvider for that activity on first access, which is the first observe
     * call in init.
     */
    private val viewModel by (this.context as ComponentActivity).let { activity ->
        ViewModelLazy(
            MainViewModel::class,
            ViewModelStoreProvider(activity),
            FunctionBarFactoryProducer(context),
            ActivityExtrasProducer(null, activity)
        )
    }

    init {
        layoutParams = ViewGroup.MarginLayoutParams(-1, dpToPx(118))

        // Each observer is bound to this bar's lifecycle and wraps a helper that is given this
        // bar, so updates reach the views through the bar.
        PlaybackPreferences.durationLive.observe(
            this,
            FunctionObserver2(SetDurationTextLambda(this))
        )
        PlaybackPreferences.recordingLive.observe(
            this,
            FunctionObserver2(RecordingToggleLambda(this))
        )
        viewModel.audioLanguage.observe(
            this,
            FunctionObserver2(LanguageVisibilityLambda(this))
        )
        viewModel.flagLive.observe(
            this,
            FunctionObserver2(EnableStateLambda(this))
        )
        viewModel.countLive.observe(
            this,
            FunctionObserver2(BadgeCountLambda(this, context))
        )

    }

    // The names the bar's helpers (app.ui.recording) use for these views.
    val recordButton get() = leftIcon
    val pausedView get() = topLabel
    val liveActionButton get() = secondIcon
    val translateButton get() = rightIcon
    val translateLabel get() = rightEndLabel
    val badgeText get() = rightLabel
    val durationText get() = secondLabel
    val nameView get() = functionBarHelper

    /**
     * Positions are chained: each call reads bounds set by an earlier call in this pass.
     * Reordering the calls would place views from stale coordinates.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        amplitudeView.layoutAtStart(0, 0)
        // topLabel's vertical centre sits 10dp below amplitudeView's top padding, which is 24dp
        // from the top with the padding set above.
        topLabel.layoutAligned(
            0,
            amplitudeView.paddingTop + dpToPx(10) - (topLabel.measuredHeight / 2),
            Gravity.CENTER_HORIZONTAL
        )
        // The main icon goes directly under the amplitude strip and secondLabel goes under it by
        // its top margin, both with CENTER_HORIZONTAL gravity.
        leftIcon.layoutAligned(0, amplitudeView.bottom, Gravity.CENTER_HORIZONTAL)
        secondLabel.layoutAligned(0, leftIcon.bottom + secondLabel.topMargin, Gravity.CENTER_HORIZONTAL)
        // leftActionIcon ends where leftIcon starts and is centred vertically on it; secondIcon
        // repeats the same step one place further left.
        leftActionIcon.layoutAligned(
            leftIcon.startX - leftActionIcon.outerWidth,
            leftIcon.centerY - leftActionIcon.measuredHeight / 2,
            Gravity.START
        )
        // Each label under a side icon is centred on that icon's x and on secondLabel's vertical
        // centre, so all labels share one row.
        leftActionLabel.layoutAt(
            leftActionIcon.centerX - leftActionLabel.measuredWidth / 2,
            secondLabel.centerY - leftActionLabel.measuredHeight / 2
        )
        secondIcon.layoutAligned(
            leftActionIcon.left - secondIcon.outerWidth,
            leftActionIcon.centerY - secondIcon.halfMeasuredHeight,
            Gravity.START
        )
        firstLabel.layoutAligned(
            secondIcon.centerX - firstLabel.halfMeasuredWidth,
            secondLabel.centerY - firstLabel.halfMeasuredHeight,
            Gravity.START
        )
        // centerIcon starts after leftIcon's end plus its own start margin and is centred
        // vertically on leftIcon.
        centerIcon.layoutAligned(
            leftIcon.endX + centerIcon.marginStart,
            leftIcon.centerY - centerIcon.halfMeasuredHeight,
            Gravity.START
        )
        centerLabel.layoutAligned(
            centerIcon.centerX - centerLabel.halfMeasuredWidth,
            secondLabel.centerY - centerLabel.halfMeasuredHeight,
            Gravity.START
        )
        // rightLabel is aligned to centerIcon's right and top edges, so it overlaps the icon's
        // top-right corner.
        rightLabel.layoutAligned(
            centerIcon.right - rightLabel.measuredWidth,
            centerIcon.top,
            Gravity.START
        )
        // rightIcon follows centerIcon's right edge by its start margin, centred on the same line.
        rightIcon.layoutAligned(
            centerIcon.right + rightIcon.marginStart,
            centerIcon.centerY - rightIcon.halfMeasuredHeight,
            Gravity.START
        )
        rightEndLabel.layoutAligned(
            rightIcon.centerX - rightEndLabel.halfMeasuredWidth,
            secondLabel.centerY - rightEndLabel.halfMeasuredHeight,
            Gravity.START
        )
    }
}
