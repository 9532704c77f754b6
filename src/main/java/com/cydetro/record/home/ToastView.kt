/*
 * Builds a text view styled as a rounded dark banner with the report_success text, then measures
 * and lays itself out inside its constructor. It spans the display width less a 16-unit margin on
 * each side and sits 4 units from the top, so it already has a position when it is shown.
 * MainActivity reaches ToastAnimator through the companion's animator to show it.
 */
package com.cydetro.record.home

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.cydetro.record.R
import app.home.ui.ToastAnimator
import app.view.util.createXM
import app.view.util.displayWidth
import app.view.util.dpToPxFloat
import app.view.util.setRoundBackground

class ToastView(context: Context) : AppCompatTextView(context) {

    init {


        minHeight = createXM(50)
        setPadding(
            createXM(32),
            createXM(9),
            createXM(32),
            createXM(9)
        )
        text = context.getString(R.string.report_success)
        setTextColor(Color.WHITE)
        textSize = 16f
        // Corner radius is 8 dp converted to pixels as a float.
        setRoundBackground(dpToPxFloat(8), color = Color.parseColor("#102848"))


        gravity = Gravity.CENTER

        val margin = createXM(16)
        // Only a fixed 4-unit top offset, not a measured status bar height.
        val statusBarHeight = createXM(4)

        // 手动调用 measure() 和 layout() 方法
        val width = displayWidth - margin * 2
        val widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val heightSpec = ViewGroup.LayoutParams.WRAP_CONTENT
        measure(widthSpec, heightSpec)
        // 设置 Toast View 的位置
        val left = margin // 左边距
        val top = statusBarHeight // 上边距
        // Continuing the example: right = 48 + 984 = 1032, and bottom is top plus the measured
        // height.
        val right = left + measuredWidth // 右边 = 左边距 + 宽度
        val bottom = top + measuredHeight // 底边 = 上边距 + 高度
        layout(left, top, right, bottom)
    }

    companion object {

        val animator = ToastAnimator
    }
}
