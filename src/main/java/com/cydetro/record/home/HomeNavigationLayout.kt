/*
 * Builds the bottom navigation bar: a record icon centred at the top and two text tabs aligned to
 * the bar's bottom edge, one on each side of the icon. Its height comes from the background
 * drawable's intrinsic height. styleTab switches a tab between selected and unselected colour and
 * weight. At start the home tab is styled as selected and the other as unselected. While the bar
 * is attached to an Activity's window, on API O_MR1 and above, it sets the system navigation bar
 * colour and resets it on detach.
 */
package com.cydetro.record.home

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.cydetro.record.R
import app.view.util.createImageView
import app.view.util.createTextView
import app.view.util.dp
import app.view.util.setOnClickAction
import app.home.ui.HomeTabClick
import app.home.ui.MoreTabClick
import app.home.ui.RecordButtonImage
import app.home.ui.SmallCaptionText
import app.home.ui.SmallLabelText
import app.view.util.colorCompat
import app.view.util.layoutAligned

/**
 * 首页底部的导航条布局
 */
class HomeNavigationLayout(context: Context) : ViewGroup(context) {

    companion object {
        /**
         * The fixed height given to both tab text views.
         */
        val TAB_HEIGHT = dp(57.5)

        @JvmStatic
        fun styleTab(view: AppCompatTextView, isSelected: Boolean) {
            val color = when {
                isSelected -> view.colorCompat(R.color.neutral_g760)
                else -> view.colorCompat(R.color.neutral_g700)
            }
            // Index 1 of compoundDrawables is the top drawable, so only the tab's top icon is
            // tinted, with the same colour as its text.
            view.compoundDrawables[1]?.setTint(color)
            view.setTextColor(color)
            // The selected tab uses the medium sans-serif weight and the unselected tab uses the
            // regular one.
            view.typeface = if (isSelected) {
                Typeface.create("sans-serif-medium", Typeface.NORMAL)
            } else {
                Typeface.create("sans-serif", Typeface.NORMAL)
            }
        }
    }

    /**
     * Holds the tab-selection listener, which takes an Int; setOnTabSelected replaces it, and it
     * does nothing by default.
     */
    internal var tabSelectedCallback: (Int) -> Unit = {}

    // 中间的图标按钮
    private val centerIcon = createImageView(styler = RecordButtonImage(this))

    // 底部左边第一个首页 Tab 导航控件
    val tabHome =
        createTextView(height = TAB_HEIGHT, styler = SmallLabelText)
    // 底部右边第二个 Tab 导航控件
    val tabRecord =
        createTextView(height = TAB_HEIGHT, styler = SmallCaptionText)

    init {
        // Lets children draw outside this bar's bounds.
        clipChildren = false
        tabHome.setOnClickAction(HomeTabClick(this))
        tabRecord.setOnClickAction(MoreTabClick(this))
        styleTab(tabHome, true)
        styleTab(tabRecord, false)
        setBackgroundResource(R.drawable.bg_home_navigation)
    }

    fun setOnTabSelected(action: (Int) -> Unit) {
        tabSelectedCallback = action
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only Activity contexts change the bar colour; any other context leaves the window
        // untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            (context as? Activity)?.window?.navigationBarColor =
                colorCompat(R.color.black)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // On detach, the navigation bar colour is set to neutral_g0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            (context as? Activity)?.window?.navigationBarColor =
                colorCompat(R.color.neutral_g0)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val h = b - t

        /**
         * 中间的图标按钮水平居中，顶部按自身上边距排版
         */
        centerIcon.run {
            // Centres the icon: a 1080px bar with a 200px icon gives x = 540 - 100 = 440.
            val x = (r - l) / 2 - measuredWidth / 2
            val sy = (layoutParams as? MarginLayoutParams)?.topMargin ?: 0
            layoutAligned(x, sy, Gravity.START, this)
        }


        // Half of the icon's left edge is the centre of the strip to its left; with the numbers
        // above, x0 = 220.
        val x0 = centerIcon.left / 2
        /**
         * 首页主 Tab 在底部导航布局的左半部分中间
         */
        tabHome.run {
            val sx = x0 - measuredWidth / 2
            // Tabs sit flush with the bar's bottom edge.
            val sy = h - measuredHeight
            layoutAligned(sx, sy, Gravity.START, this)
        }

        /**
         * 第二个 Tab 在底部导航布局的右半部分中间
         */
        tabRecord.run {
            // Uses the same offset as the home tab, but with Gravity.END, so layoutAligned
            // measures its position from the end side.
            val sx = x0 - measuredWidth / 2
            val sy = h - measuredHeight
            layoutAligned(sx, sy, Gravity.END, this)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The bar's preferred height is the background's intrinsic height, not its children's
        // heights.
        val h = background.intrinsicHeight
        setMeasuredDimension(
            widthMeasureSpec, View.resolveSize(
                h, heightMeasureSpec
            )
        )
    }
}
