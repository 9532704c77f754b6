/*
 * Shows a privacy screen with an agree button at the bottom and the body text and title stacked
 * above it. It also swaps the hosting activity's window background for a scaled drawable. That
 * swap is set up in init when the context is an Activity, either done at once or handed to
 * attach-state listeners that are given the previous background or the drawable. applyLayoutParams
 * sizes the button at construction and on configuration changes. onLayout places the button, then
 * the body, then the title, each relative to the view below it.
 */
package com.cydetro.record.guide

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.view.children
import com.cydetro.record.R
import listeners.AttachDecorListener
import listeners.RestoreDecorListener
import onboarding.GuideAgreeListener
import onboarding.GuidePrivacyBodyListener
import onboarding.GuidePrivacyTitle
import app.transcribe.ui.ScaledBitmapDrawable
import app.view.util.ViewUtils
import app.view.util.DimenUtils
import app.view.util.ButtonFactory

class GuidePrivacyLayout(context: Context) : ViewGroup(context) {
    val agreeButton = ButtonFactory.createButton(this, width = -1, height = DimenUtils.dp(54), listener = GuideAgreeListener(context))
    val titleText = DimenUtils.createTextView(this, width = -1, height = -2, text = GuidePrivacyTitle)
    val bodyText = DimenUtils.createTextView(this, width = -1, height = -2, text = GuidePrivacyBodyListener(context))

    init {
        val decor = ScaledBitmapDrawable(
            context.getResources(),
            R.drawable.scratch_canvas_privacy_scale_half
        )
        // Show the drawable as the window background while this view is attached, restoring the old one afterwards
        val decorView = (getContext() as? Activity)?.window?.decorView
        // The decor view is null when the context is not an Activity or has no window, and then
        // the window background is left alone.
        if (decorView != null) {
            // If the view is attached, the drawable is applied now while the old background is
            // kept in bg. It is restored at once if the view has already detached; otherwise
            // RestoreDecorListener receives it.
            if (isAttachedToWindow) {
                val bg = decorView.background
                ViewUtils.applyBackground(decorView, decor)
                if (!isAttachedToWindow) {
                    ViewUtils.applyBackground(decorView, bg)
                } else {
                    addOnAttachStateChangeListener(RestoreDecorListener(this, decorView, bg))
                }
            } else {
                // If the view is not yet attached, the swap is handed to AttachDecorListener along
                // with the decor view and the drawable.
                addOnAttachStateChangeListener(AttachDecorListener(this, decorView, decor, this))
            }
        }
        applyLayoutParams()
    }

    fun applyLayoutParams() {
        val width = if (DimenUtils.isWideLayout(this)) DimenUtils.toDp(500) else -1
        val height = DimenUtils.dp(54)
        // Assigning new params clears earlier margins, so the margins are reapplied below on every
        // call.
        agreeButton.layoutParams = MarginLayoutParams(width, height)
        // On a short screen the button bottom margin becomes 32 instead of 72.
        val compactHeight = resources.displayMetrics.heightPixels < DimenUtils.toDp(480)
        val buttonMargin = DimenUtils.dp(if (compactHeight) 32 else 72)
        ViewUtils.applyMargins(agreeButton, sx = DimenUtils.dp(47), ex = DimenUtils.dp(47), by = buttonMargin)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        applyLayoutParams()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Horizontal placement of the button comes from the CENTER_HORIZONTAL gravity, with 0
        // passed as the x value.
        val centerX = 0
        val bottomY = b - t
        val bottomMargin = (agreeButton.layoutParams as? MarginLayoutParams)?.bottomMargin.orZero()
        // For example, with a height of 1920, a button of 150 and a margin of 200, the button's
        // top lands at 1570.
        ViewUtils.placeView(centerX, bottomY - agreeButton.measuredHeight - bottomMargin, Gravity.CENTER_HORIZONTAL, agreeButton)
        // The body reads agreeButton.top, so it must follow the button, and it ends its bottom
        // margin above the button.
        ViewUtils.placeView(
            leftMargin = (bodyText.layoutParams as? MarginLayoutParams)?.leftMargin.orZero(),
            topMargin = agreeButton.top - bodyText.measuredHeight - (bodyText.layoutParams as? MarginLayoutParams)?.bottomMargin.orZero(),
            gravity = Gravity.START,
            view = bodyText
        )
        // The title is stacked above the body in the same way, using its own bottom margin.
        ViewUtils.placeView(
            leftMargin = (titleText.layoutParams as? MarginLayoutParams)?.leftMargin.orZero(),
            topMargin = bodyText.top - titleText.measuredHeight - (titleText.layoutParams as? MarginLayoutParams)?.bottomMargin.orZero(),
            gravity = Gravity.START,
            view = titleText
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        for (child in children) {
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }
}

/**
 * Treats missing or non-margin layout params as a margin of 0.
 */
private fun Int?.orZero(): Int = this ?: 0
