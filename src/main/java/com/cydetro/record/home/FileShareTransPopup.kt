/*
 * Builds a share prompt as a custom view group: a title, a two-part description, an icon and a
 * share button stacked top to bottom. updateLayout picks the text gap, margins and icon height for
 * the current orientation. It runs once from init, and again on each configuration change.
 * onMeasure resets the icon and button margins on every pass, then shrinks them and the icon when
 * the stack is taller than the space offered. onLayout chains each child's top off the bottom of
 * the one above it.
 */
package com.cydetro.record.home

import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.view.util.ButtonFactory
import com.cydetro.record.R
import app.view.util.createImageView
import app.view.util.createTextView
import app.view.util.dp
import app.view.util.inLand
import app.view.util.ViewChildren
import app.home.ui.ImageResourceStyler
import app.home.ui.ShareButtonStyler
import app.home.ui.SubtitleTextStyler
import app.home.ui.TitleTextStyle
import app.view.util.layoutAligned
import app.view.util.outerHeight
import app.view.util.setMargins

/**
 * 文件分享引导弹窗组件
 */
class FileShareTransPopup(context: Context) : ViewGroup(context) {
    /**
     * 弹窗关闭的回调函数
     */
    internal var dismissCallback: () -> Unit = {}

    /** The "Share now" button's action, set by whoever shows the popup; it closes the popup by default. */
    var onShare: () -> Unit = { dismissCallback() }

    /**
     * Replaces the default no-op close action; onShare's default reads dismissCallback only when
     * it runs, so a callback set after construction is still used.
     */
    fun setDismissCallback(callback: () -> Unit) {
        dismissCallback = callback
    }

    /**
     * 设置弹窗的描述文本，两段描述之间用传入的分隔符 [desc] 拼接
     */
    private fun setDescText(desc: String) {
        // The app name is passed as the argument of the second description part.
        val appName = context.getString(R.string.app_name)
        // desc becomes part of the format pattern rather than an argument, so it is read as
        // pattern text; "\n" gives part1 + newline + part2.
        val format = "%s$desc%s"
        val descFull =
            String.format(
                format,
                context.getString(R.string.file_share_trans_popup_desc_1),
                context.getString(R.string.file_share_trans_popup_desc_2, appName),
            )
        descText.text = descFull
    }

    // 标题文本
    private val titleText =
        createTextView(width = LayoutParams.MATCH_PARENT, styler = TitleTextStyle)

    // 描述文本
    private val descText =
        createTextView(width = LayoutParams.MATCH_PARENT, styler = SubtitleTextStyler)

    // 图标
    private val iconView =
        createImageView(styler = ImageResourceStyler)

    // 分享按钮
    private val actionButton = ShareButtonStyler(this)
        .let { styler -> ButtonFactory.createButton(this, styler = styler) }

    // 根据屏幕布局方向是横屏还是竖屏来更新弹窗内各元素的布局、尺寸以及位置等
    fun updateLayout() {
        // Landscape gets a single line break, smaller top margins and an icon fixed at 120dp tall;
        // portrait gets a blank line between the parts and a wrap-content icon.
        if (inLand(this)) { // 横屏
            setDescText("\n")
            titleText.setMargins(dp(30), dp(16), dp(30), 0)
            descText.setMargins(dp(30), dp(4), dp(30), 0)

            val iconHeight = dp(120)
            iconView.layoutParams = MarginLayoutParams(LayoutParams.WRAP_CONTENT, iconHeight)
        } else {
            setDescText("\n\n")
            titleText.setMargins(dp(30), dp(48), dp(30), 0)
            descText.setMargins(dp(30), dp(20), dp(30), 0)
            iconView.layoutParams =
                MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        }
        // Stores the unscaled icon and button margins so the next measure pass starts from them.
        setIconAndButtonMargins()
    }

    /** The icon's and button's unscaled margins; onMeasure starts each pass from them. */
    private fun setIconAndButtonMargins() {
        if (inLand(this)) {
            iconView.setMargins(top = dp(16))
            actionButton.setMargins(dp(16), dp(16), dp(16), dp(16))
        } else {
            iconView.setMargins(top = dp(32))
            actionButton.setMargins(dp(16), dp(32), dp(16), dp(32))
        }
    }

    /**
     * Re-applies the orientation-specific text, margins and icon size whenever the configuration
     * changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        updateLayout()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        /**
         * 标题文本布局在左上角
         */
        titleText.run {
            val margin = layoutParams as? MarginLayoutParams
            val x = margin?.marginStart ?: 0
            val y = margin?.topMargin ?: 0
            layoutAligned(x, y, Gravity.START, this)
        }
        /**
         * 描述文本紧接着标题文本布局，水平左对齐，垂直间距由自定义的边距决定
         */
        descText.run {
            val margin = layoutParams as? MarginLayoutParams
            // Uses the title's start margin, so the description's own start margin has no effect
            // on x.
            val x = (titleText.layoutParams as? MarginLayoutParams)?.marginStart ?: 0
            val y = titleText.bottom + (margin?.topMargin ?: 0)
            layoutAligned(x, y, Gravity.START, this)
        }

        /**
         * 图标紧接着描述文本布局，水平居中，垂直间距由自定义的边距决定
         */
        iconView.run {
            val margin = layoutParams as? MarginLayoutParams
            // x stays 0 and CENTER_HORIZONTAL is passed, so layoutAligned alone decides the
            // horizontal centring.
            val x = 0
            val y = descText.bottom + (margin?.topMargin ?: 0)
            layoutAligned(x, y, Gravity.CENTER_HORIZONTAL, this)
        }

        /**
         * 分享按钮最后排版在图标下方，水平左对齐，垂直间距由自定义的边距决定
         */
        actionButton.run {
            val margin = layoutParams as? MarginLayoutParams
            val x = margin?.marginStart ?: 0
            // The button's top follows the icon's bottom, which may already reflect a scaled-down
            // height.
            val y = iconView.bottom + (margin?.topMargin ?: 0)
            layoutAligned(x, y, Gravity.START, this)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val h = View.MeasureSpec.getSize(heightMeasureSpec)
        // Restores the unscaled margins first, so scaling never compounds across repeated measure
        // passes: a 32dp margin is scaled from 32dp each time, not from the result of the last
        // pass.
        setIconAndButtonMargins()
        for (child in ViewChildren(this)) {
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
        }

        var mh = 0
        for (child in ViewChildren(this)) {
            // The sum of each child's outerHeight is the height the stack would need.
            mh += child.outerHeight
        }

        // 子视图总高度超出可用高度时，按比例缩小图标与按钮的边距以及图标的高度
        if (mh > h) {
            // Example: h = 600 and mh = 800 give scale 0.75, so a 96px icon top margin becomes
            // 72px and a 300px icon height becomes 225px.
            val scale =
                h.div(mh / 1.0f) // 可用高度与子视图总高度之比
            val margin = iconView.layoutParams as? MarginLayoutParams
            iconView.setMargins(
                margin?.marginStart ?: 0,
                ((margin?.topMargin ?: 0) * scale).toInt(),
                margin?.rightMargin ?: 0,
                ((margin?.bottomMargin ?: 0) * scale).toInt(),
            )

            // Re-measures the icon with EXACTLY specs: its width is kept, and its height is the
            // scaled one.
            iconView.measure(
                View.MeasureSpec.makeMeasureSpec(
                    iconView.measuredWidth,
                    View.MeasureSpec.EXACTLY,
                ),
                View.MeasureSpec.makeMeasureSpec(
                    (iconView.measuredHeight * scale).toInt(),
                    View.MeasureSpec.EXACTLY,
                ),
            )

            val marginBtn = actionButton.layoutParams as? MarginLayoutParams
            // All four button margins are scaled, but the button itself is not re-measured.
            actionButton.setMargins(
                ((marginBtn?.marginStart ?: 0) * scale).toInt(),
                ((marginBtn?.topMargin ?: 0) * scale).toInt(),
                ((marginBtn?.rightMargin ?: 0) * scale).toInt(),
                ((marginBtn?.bottomMargin ?: 0) * scale).toInt(),
            )
        }
        // The reported height is the smaller of mh and h, resolved against the height spec; mh is
        // not recomputed after scaling.
        setMeasuredDimension(
            widthMeasureSpec,
            View.resolveSize(if (mh > h) h else mh, heightMeasureSpec),
            )
    }

    /**
     * This init must stay after the child properties: updateLayout reads them, and an earlier init
     * would run before they exist.
     */
    init {
        updateLayout()
    }
}
