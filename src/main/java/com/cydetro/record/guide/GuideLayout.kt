/*
 * Lays out an onboarding screen over a scaled background drawable: a bottom button, an icon above
 * it, and four text views beside the icon. applyLayoutParams sets the button and icon margins at
 * construction and on each configuration change. onMeasure measures every child and computes
 * contentOffsetX, which onLayout then reads to centre the icon-and-text block. onLayout places
 * views from the bottom up, so each position depends on views placed earlier.
 */
package com.cydetro.record.guide

import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.cydetro.record.R
import onboarding.GuideButtonListener
import onboarding.GuideFooterText
import onboarding.GuideHeaderText
import onboarding.GuideIconImage
import onboarding.GuideSubtitleText
import onboarding.GuideTitleText
import app.transcribe.ui.ScaledBitmapDrawable
import app.view.util.ViewUtils
import app.view.util.DimenUtils
import app.view.util.ButtonFactory

class GuideLayout(context: Context) : ViewGroup(context) {
    /**
     * Holds the left edge of the icon-and-text block. onMeasure writes it and onLayout reads it,
     * so it stays 0 until the first measure pass.
     */
    var contentOffsetX = 0

    val button = ButtonFactory.createButton(this, width = -1, height = DimenUtils.dp(54), listener = GuideButtonListener(this, context))
    val iconView = DimenUtils.createIconView(this, icon = GuideIconImage)
    val titleText = DimenUtils.createTextView(this, text = GuideTitleText)
    val subtitleText = DimenUtils.createTextView(this, text = GuideSubtitleText)
    val headerText = DimenUtils.createTextView(this, text = GuideHeaderText)
    val footerText = DimenUtils.createTextView(this, text = GuideFooterText)

    init {
        val res = context.resources
        background = ScaledBitmapDrawable(res, R.drawable.scratch_canvas, true)
        applyLayoutParams()
    }

    fun applyLayoutParams() {
        // On wide layouts the button width is capped at toDp(500); otherwise -1 (MATCH_PARENT)
        // fills the row.
        val width = if (DimenUtils.isWideLayout(this)) DimenUtils.toDp(500) else -1
        val height = DimenUtils.dp(54)
        // Fresh params drop any earlier margins, so the applyMargins calls below must always
        // follow this line.
        button.setLayoutParams(MarginLayoutParams(width, height))
        // On a short screen the button bottom margin drops from 72 to 32 and the icon bottom
        // margin drops from 64 to 32.
        val compactHeight = resources.displayMetrics.heightPixels < DimenUtils.dp(480)
        ViewUtils.applyMargins(button, sx = DimenUtils.dp(47), ex = DimenUtils.dp(47), by = DimenUtils.toDp(if (compactHeight) 32 else 72))
        ViewUtils.applyMargins(iconView, by = DimenUtils.toDp(if (compactHeight) 32 else 64))
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        applyLayoutParams()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        for (child in children) {
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
        }
        val width = View.MeasureSpec.getSize(widthMeasureSpec)

        // The widest of the four texts sets the block width. For example, a width of 1080 with an
        // icon of 200 and text of 480 gives an offset of 200. Text wider than the space left makes
        // the offset negative.
        val maxTextWidth = sequenceOf(titleText, subtitleText, footerText, headerText)
            .maxOf { ViewUtils.textWidth(it) }
        contentOffsetX = (width - iconView.measuredWidth - maxTextWidth) / 2

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val centerX = contentOffsetX
        // Children are positioned relative to this view, so bottomY is its own height.
        val bottomY = b - t
        // The button's bottom sits its bottom margin above the bottom edge. For example, 1920 -
        // 150 - 200 puts its top at 1570.
        ViewUtils.placeView(0, bottomY - button.measuredHeight - (button.layoutParams as? MarginLayoutParams)?.bottomMargin.orZero(), Gravity.CENTER_HORIZONTAL, button)

        // The icon reads button.top, so it must be placed after the button, and it sits its own
        // bottom margin above the button.
        ViewUtils.placeView(centerX, button.top - iconView.measuredHeight - (iconView.layoutParams as? MarginLayoutParams)?.bottomMargin.orZero(), Gravity.START, iconView)
        val textX = contentOffsetX + iconView.measuredWidth
        
        // The title's top lines up with the icon's top plus the title's top margin, and the
        // subtitle follows directly under the title.
        ViewUtils.placeView(textX + (titleText.layoutParams as? MarginLayoutParams)?.leftMargin.orZero(), iconView.top + (titleText.layoutParams as? MarginLayoutParams)?.topMargin.orZero(), Gravity.START, titleText)
        ViewUtils.placeView(textX + (subtitleText.layoutParams as? MarginLayoutParams)?.leftMargin.orZero(), titleText.bottom + (subtitleText.layoutParams as? MarginLayoutParams)?.topMargin.orZero(), Gravity.START, subtitleText)

        // The footer's bottom lines up with the icon's bottom. The header is placed next because
        // it reads footer.top.
        ViewUtils.placeView(
            textX + (footerText.layoutParams as? MarginLayoutParams)?.leftMargin.orZero(),
            iconView.bottom - footerText.measuredHeight,
            Gravity.START,
            footerText
        )
        ViewUtils.placeView(
            textX + (headerText.layoutParams as? MarginLayoutParams)?.leftMargin.orZero(),
            footerText.top - headerText.measuredHeight,
            Gravity.START,
            headerText
        )
    }

}

/**
 * Yields 0 when the layout params are missing or are not MarginLayoutParams.
 */
private fun Int?.orZero(): Int = this ?: 0
