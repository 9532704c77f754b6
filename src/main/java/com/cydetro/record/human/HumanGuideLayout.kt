/*
 * Lays out a single card row: a leading icon, a title stacked above a subtitle beside it, and a
 * button plus a trailing image pinned to the end. onMeasure sizes the fixed-width pieces first, so
 * the two text views get only the width left over. onLayout then places every child from those
 * measured sizes, centring each one vertically. A flat-style switch in DisplayConfig replaces the
 * default container params, background and spacing when the view is built.
 */
package com.cydetro.record.human

import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.view.util.ButtonFactory
import com.google.android.material.button.MaterialButton
import com.cydetro.record.R
import app.view.util.DimenUtils
import human.ui.BodyTextStyler
import human.ui.CaptionTextStyler
import human.ui.GuideImageStyler
import human.ui.IconImageStyler
import human.ui.SecondaryButtonStyler
import app.transcribe.ui.DisplayConfig
import app.view.util.getColorCompat
import app.view.util.halfHeight
import app.view.util.layoutAligned
import app.view.util.outerHeight
import app.view.util.outerWidth
import app.view.util.setMargins
import app.view.util.verticalPadding

/**
 * 指引布局。
 *
 * 结构（单行）：
 * ┌──────┬──────────┬─────────┬──────┐
 * │ Icon │ Title    │ 按钮    │ 图标 │
 * │      │ Subtitle │         │      │
 * └──────┴──────────┴─────────┴──────┘
 */
class HumanGuideLayout(context: Context) : ViewGroup(context) {

    val iconView = DimenUtils.createImageView(this, styler = IconImageStyler)

    val titleView = DimenUtils.createTextView(this, styler = BodyTextStyler)

    val subtitleView = DimenUtils.createTextView(this, styler = CaptionTextStyler)

    /**
     * Button height is fixed at 32dp, while its width follows its content.
     */
    val btnCheck: MaterialButton = ButtonFactory.createButton(this, ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtils.dpToPx(32), styler = SecondaryButtonStyler)

    val rightIconView = DimenUtils.createImageView(this, styler = GuideImageStyler(this))

    /**
     * The container params and rounded background are applied first; the flat-style branch below
     * then overrides them.
     */
    init {
        applyLayoutParams()
        val cornerRadius = DimenUtils.dpToPxFloat(12)
        val backgroundColor = this.getColorCompat(R.color.human_divider)
        DimenUtils.setRoundedBackground(this, cornerRadius, backgroundColor = backgroundColor)

        if(DisplayConfig.useFlatStyle) {
            setMargins(this, end = DimenUtils.dpToPx(16))
            // Reassigning layoutParams gives a full-width row in either orientation, replacing the
            // params built by applyLayoutParams. The bottom margin is set after this so it lands
            // on the new params.
            layoutParams = MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // setBackgroundColor is called after the rounded background, so flat style draws a
            // plain colour.
            setBackgroundColor(this.getColorCompat(R.color.human_divider))
            setPadding(DimenUtils.dpToPx(0), DimenUtils.dpToPx(8), DimenUtils.dpToPx(0), DimenUtils.dpToPx(8))
            setMargins(this, bottom = DimenUtils.dpToPx(12))
            setMargins(iconView, start = DimenUtils.dpToPx(10))
            setMargins(titleView, start = DimenUtils.dpToPx(8), bottom = DimenUtils.dpToPx(2))
            setMargins(subtitleView, start = DimenUtils.dpToPx(8))
            subtitleView.setTextColor(subtitleView.getColorCompat(R.color.human_accent))
            setMargins(btnCheck, start = DimenUtils.dpToPx(22), end = DimenUtils.dpToPx(8))
            btnCheck.setPadding(DimenUtils.dpToPx(12), DimenUtils.dpToPx(6), DimenUtils.dpToPx(12), DimenUtils.dpToPx(6))
        }

    }

    /**
     * Caps the card at 500dp wide in landscape and fills the parent otherwise. It runs from init
     * and again on each configuration change, so the width rule follows rotation.
     */
    fun applyLayoutParams() {
        val containerWidth = if (DimenUtils.isLandscape(this)) DimenUtils.dpToPx(500) else ViewGroup.LayoutParams.MATCH_PARENT

        this.layoutParams = MarginLayoutParams(containerWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        setMargins(this, start = DimenUtils.dpToPx(16), end = DimenUtils.dpToPx(16), bottom = DimenUtils.dpToPx(12))
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        applyLayoutParams()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // icon：左侧，垂直居中
        val iconLp = iconView.layoutParams as? MarginLayoutParams
        // If the params are missing or are not margin params, the offsets fall back to zero.
        val iconMarginL = iconLp?.leftMargin ?: 0
        val iconMarginTop = iconLp?.topMargin ?: 0
        iconView.layoutAligned(iconMarginL, iconMarginTop, gravity = Gravity.CENTER_VERTICAL)

        // rightIcon：右侧，垂直居中
        val rightLp = rightIconView.layoutParams as? MarginLayoutParams
        val rightMarginR = rightLp?.rightMargin ?: 0
        // Height is taken in local coordinates, so centerY is measured from this view's own top.
        val height = b - t
        val centerY = height / 2
        rightIconView.layoutAligned(rightMarginR, centerY - rightIconView.halfHeight, gravity = Gravity.END)

        // btnCheck：rightIcon 左侧，垂直居中
        val rightIconW = rightIconView.outerWidth
        val checkBtnLp = btnCheck.layoutParams as? MarginLayoutParams
        val checkBtnMarginR = checkBtnLp?.rightMargin ?: 0
        // The end offset is the trailing image's outer width plus the button's right margin. For
        // example, a 40px image and an 8px margin put the button 48px in from the end, just before
        // the image.
        btnCheck.layoutAligned(rightIconW + checkBtnMarginR, centerY - btnCheck.halfHeight, gravity = Gravity.END)

        // titleView：icon 右侧，垂直居中（在 subtitle 上方）
        val titleOuterH = titleView.outerHeight
        val subtitleOuterH = subtitleView.outerHeight
        // Centres the title-plus-subtitle block as a unit. With height 64, title 24 and subtitle
        // 18, titleY = 11; odd remainders round down.
        val titleY = (height - titleOuterH - subtitleOuterH) / 2
        titleView.layoutAligned(iconView.outerWidth + ((titleView.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0), titleY, gravity = Gravity.START)

        // subtitleView：title 下方
        subtitleView.layoutAligned(iconView.outerWidth + ((subtitleView.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0), titleView.bottom + ((subtitleView.layoutParams as? MarginLayoutParams)?.topMargin ?: 0), gravity = Gravity.START)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A single-element array serves as a running total of the width already claimed.
        val usedWidth = intArrayOf(0)

        // icon
        measureChild(iconView, widthMeasureSpec, heightMeasureSpec)
        usedWidth[0] += iconView.outerWidth

        // btnCheck：按钮
        measureChild(btnCheck, widthMeasureSpec, heightMeasureSpec)
        usedWidth[0] += btnCheck.outerWidth

        // rightIcon
        measureChildWithMargins(rightIconView, widthMeasureSpec, 0, heightMeasureSpec, 0)
        usedWidth[0] += rightIconView.outerWidth

        // titleView / subtitleView：各占一行
        measureChildWithMargins(titleView, widthMeasureSpec, usedWidth[0], heightMeasureSpec, 0)
        measureChildWithMargins(subtitleView, widthMeasureSpec, usedWidth[0], heightMeasureSpec, 0)

        // 高度
        val iconH = iconView.outerHeight
        val textH = titleView.outerHeight + subtitleView.outerHeight
        // The row is as tall as the taller of the icon and the text stack. For example, an icon of
        // 40 against 24 + 18 gives 42, plus vertical padding.
        val contentH = maxOf(iconH, textH)
        // resolveSize clamps the wanted height to an exact or at-most height spec.
        setMeasuredDimension(widthMeasureSpec, View.resolveSize(contentH + verticalPadding, heightMeasureSpec))
    }
}
