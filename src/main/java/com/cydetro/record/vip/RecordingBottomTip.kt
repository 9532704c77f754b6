/*
 * Shows the remaining recording time in a strip with the primary colour. The strip has a time line
 * with a hint line under it, and an action text at the end edge, centred vertically. The time line
 * is rebuilt by setTimeTicker whenever PlaybackPreferences.playbackLiveData emits, and
 * applyTipCode lets a caller push a value directly. onMeasure measures the action text first so
 * that its outer width can be kept free beside both lines, and onLayout then stacks the time and
 * hint lines at the start.
 */
package com.cydetro.record.vip

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.core.view.marginTop
import app.vip.ui.BannerTextBinder
import app.vip.ui.DurationTextBinder
import app.vip.ui.MinutesTextBinder
import com.cydetro.record.R
import com.cydetro.record.widget.LifecycleViewGroup
import playback.PlaybackPreferences
import plan.PlanLimits
import app.transcribe.ui.UiUtils
import app.view.util.DimenUtils
import app.view.util.ViewUtils

class RecordingBottomTip(context: Context) :
    LifecycleViewGroup(context) {

    private val timeText = DimenUtils.createTextView(this, binder = MinutesTextBinder(context))
    private val hintText = DimenUtils.createTextView(this, binder = DurationTextBinder)
    /**
     * The action text gets a wrap-content width and a fixed height of 36dp.
     */
    private val actionText = DimenUtils.createTextView(
        this, ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtils.dpToPx(36),
        BannerTextBinder(context)
    )

    init {

        setBackgroundColor(ViewUtils.getColorCompat(this, R.color.colorPrimary))
        // Fills the parent's width, while the height comes from onMeasure.
        layoutParams = ViewGroup.MarginLayoutParams(-1, -2)
        // The view itself is the lifecycle owner, so updates stop with its lifecycle, and each
        // emitted value is treated as the number of seconds used.
        PlaybackPreferences.playbackLiveData.observe(this) { setTimeTicker(it) }

    }


    companion object {
        /** Shows a recording tick's used seconds. */
        fun applyTipCode(tip: RecordingBottomTip, code: Int) = tip.setTimeTicker(code)
    }

    /**
     * With a limit of 30 minutes and used = 125, remaining is 1800 - 125 = 1675 seconds, which is
     * formatted by secondsFormat. With used = 0 the default timer string is formatted with the
     * limit in minutes instead.
     */
    private fun setTimeTicker(used: Int) {
        val limitMinutes = PlanLimits.limitMinutes()
        val timeValue = when (used) {
            0 -> context.getString(R.string.default_timer_value, limitMinutes)
            else -> {
                // Usage past the limit shows zero rather than a negative value. For example, a
                // limit of 1 minute with 90 seconds used gives -30, which is clamped to 0.
                val remaining = (limitMinutes * 60 - used).coerceAtLeast(0)
                UiUtils.secondsFormat(remaining)
            }
        }
        val text = UiUtils.highlightText(
            this,
            timeValue,
            ForegroundColorSpan(ViewUtils.getColorCompat(this, R.color.lable_text_color3))
        )
        timeText.text = text
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        ViewUtils.layout(timeText.marginLeft, timeText.marginTop, Gravity.START, timeText)
        // The hint line starts under the time line's bottom edge, so the time text must be laid
        // out first.
        ViewUtils.layout(hintText.marginLeft, timeText.bottom + hintText.marginTop, Gravity.START, hintText)
        // The action text sits at the end, vertically centred
        ViewUtils.layout(
            actionText.marginRight,
            (bottom - top) / 2 - ViewUtils.halfHeight(actionText),
            Gravity.END,
            actionText
        )


    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The action text is measured first because the width it takes is passed below as space
        // already used.
        measureChild(actionText, widthMeasureSpec, heightMeasureSpec)
        // The action text's width is kept free beside both text lines
        val leftReservedSpace = ViewUtils.outerWidth(actionText)
        // Passing the reserved width as widthUsed shrinks the space available to each text line by
        // the action text's outer width.
        measureChildWithMargins(timeText, widthMeasureSpec, leftReservedSpace, heightMeasureSpec, 0)
        measureChildWithMargins(hintText, widthMeasureSpec, leftReservedSpace, heightMeasureSpec, 0)
        // The height is the sum of the outer heights of the two text lines, resolved against the
        // parent's spec.
        setMeasuredDimension(
            widthMeasureSpec,
            resolveSize(ViewUtils.outerHeight(timeText) + ViewUtils.outerHeight(hintText), heightMeasureSpec)
        )


    }
}
