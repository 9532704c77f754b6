/*
 * Builds a clickable share card: a close button in the top-right corner, a vertically centred logo
 * on the left, and a column of title, subtitle and footer text to the logo's right. onMeasure
 * gives the text views the width left after the logo and sizes the card to their stacked heights.
 * onLayout places the close button and logo independently, then starts the text column at the
 * logo's outer width and chains each text under the previous one. The init block sets the card's
 * params, its optional margins and background, and its click action.
 */
package com.cydetro.record.home

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.cydetro.record.R
import app.home.BaseApplication as AppCompanion
import app.view.util.createImageView
import app.view.util.createTextView
import app.view.util.dp
import app.view.util.dpFloat
import app.view.util.setOnClickAction
import app.view.util.setRippleBackground
import app.home.ui.AutoSizeTitleText
import app.home.ui.BoldBodyText
import app.home.ui.IconImage
import app.home.ui.PaddedIconImage
import app.home.ui.ShareAppAction
import app.home.ui.SubtitleText
import app.view.util.colorCompat
import app.view.util.halfMeasuredHeight
import app.view.util.layoutAligned
import app.view.util.outerHeight
import app.view.util.outerWidth
import app.view.util.setMargins

class HomeShareCard(context: Context) : ViewGroup(context) {

    /**
     * 关闭按钮
     */
    val ivClose = createImageView(styler = PaddedIconImage)

    /**
     * 卡片图标
     */
    private val ivLogo = createImageView(styler = IconImage)

    /**
     * 标题文本
     */
    private val titleText =
        createTextView(width = LayoutParams.MATCH_PARENT, height = dp(24), styler = AutoSizeTitleText)

    /**
     * 子标题文本
     */
    private val subtitleText = createTextView(styler = SubtitleText)

    /**
     * 底部提示文本
     */
    private val footerText = createTextView(styler = BoldBodyText)

    /**
     * The close button and logo are positioned independently of the text column.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        /**
         * 关闭按钮固定在卡片的右上角
         */
        ivClose.run {
            val margin = layoutParams as? MarginLayoutParams
            // The right margin is passed with Gravity.END, so the inset is measured from the
            // card's end edge.
            val x = margin?.rightMargin ?: 0
            val y = margin?.topMargin ?: 0
            layoutAligned(x, y, Gravity.END, this)
        }

        /**
         * 卡片图标在左边垂直居中排版
         */
        ivLogo.run {
            val x = (layoutParams as? MarginLayoutParams)?.leftMargin ?: 0
            // Centres the logo vertically: a card 200px tall and a logo 80px tall give y = 100 -
            // 40 = 60.
            val y = (b - t) / 2 - halfMeasuredHeight
            layoutAligned(x, y, Gravity.START, this)
        }

        // The text column starts at the logo's outer width.
        val dx = ivLogo.outerWidth

        /**
         * 卡片的主标题在图标右边且水平左对齐
         */
        titleText.run {
            val margin = layoutParams as? MarginLayoutParams
            val x = dx
            val y = margin?.topMargin ?: 0
            layoutAligned(x, y, Gravity.START, this)
        }

        /**
         * 卡片的副标题在主标题下方且水平左对齐
         */
        subtitleText.run {
            val margin = layoutParams as? MarginLayoutParams
            val x = dx
            val y = titleText.bottom + (margin?.topMargin ?: 0)
            layoutAligned(x, y, Gravity.START, this)
        }

        /**
         * 卡片底部提示文本在副标题下方且水平左对齐
         */
        footerText.run {
            val margin = layoutParams as? MarginLayoutParams
            val x = dx
            val y = subtitleText.bottom + (margin?.topMargin ?: 0)
            layoutAligned(x, y, Gravity.START, this)
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The close button and logo are measured without margins against the full parent specs.
        measureChild(ivClose, widthMeasureSpec, heightMeasureSpec)

        measureChild(ivLogo, widthMeasureSpec, heightMeasureSpec)
        // Each text's width budget is reduced by the logo's outer width, so the text wraps before
        // reaching under the logo.
        sequenceOf(titleText, subtitleText, footerText).forEach { view ->
            measureChildWithMargins(
                view,
                widthMeasureSpec,
                ivLogo.outerWidth,
                heightMeasureSpec,
                0,
            )
        }

        // The card height is the sum of only the three text outer heights; the close button and
        // logo do not add to it, so a logo taller than the text column is not accounted for.
        var th = 0
        sequenceOf(titleText, subtitleText, footerText).forEach { view ->
            th += view.outerHeight
        }

        setMeasuredDimension(
            widthMeasureSpec,
            resolveSize(th, heightMeasureSpec),
        )
    }

    init {
        // Gives the card its own MarginLayoutParams before any margins are applied.
        layoutParams = MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Only when homeMode equals 3 does the card get 16dp/4dp margins and a rounded ripple
        // background; otherwise it has neither.
        if (AppCompanion.instance.homeMode == 3) {
            setMargins(dp(16), dp(4), dp(16), dp(4))
            setRippleBackground(
                dpFloat(12), dp(0.5), colorCompat(R.color.global_secondary),
                colorCompat(R.color.neutral_g0)
            )
        }
        // The share action is attached in every home mode.
        setOnClickAction(ShareAppAction(this, context))
    }
}
