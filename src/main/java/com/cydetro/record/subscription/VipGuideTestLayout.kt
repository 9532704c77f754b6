/*
 * Builds a test variant of the purchase layout with three full-width buttons stacked top to
 * bottom. The init block creates each button at 60 dp high with 30 dp side margins and adds it to
 * this layout. onMeasure measures each child against the parent specs minus its margins. onLayout
 * places each button at its start margin, with its top at the previous button's bottom plus its
 * own top margin.
 */
package com.cydetro.record.subscription

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import com.google.android.material.button.MaterialButton
import com.cydetro.record.subscription.ui.AbsVipLayout
import app.view.util.dpToPx
import app.view.util.layoutAligned

class VipGuideTestLayout(context: Context) : AbsVipLayout(context) {

    override val btnSubscribe: MaterialButton
    override val btnTryFree: MaterialButton
    override val tvRestore: MaterialButton

    init {
        // Only this button passes a style argument; the other two use the default MaterialButton
        // style.
        btnSubscribe = MaterialButton(context, null, 2132018223).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                60.dpToPx()
            ).apply {
                setMargins(30.dpToPx(), 0, 30.dpToPx(), 12.dpToPx())
            }
            text = "订阅"
            textSize = 16f
            setTextColor(Color.GRAY)
            gravity = Gravity.CENTER
            // Inside apply, addView resolves to the enclosing layout, so `this` is the button
            // being added as its child.
            addView(this)
        }

        btnTryFree = MaterialButton(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                60.dpToPx()
            ).apply {
                setMargins(30.dpToPx(), 0, 30.dpToPx(), 16.dpToPx())
            }
            text = "试用"
            textSize = 16f
            setTextColor(Color.GRAY)
            addView(this)
        }

        tvRestore = MaterialButton(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                60.dpToPx()
            ).apply {
                setMargins(30.dpToPx(), 0, 30.dpToPx(), 16.dpToPx())
            }
            text = "恢复订阅"
            textSize = 16f
            setTextColor(Color.GRAY)
            addView(this)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Each button's x position is its start margin, which is 30 dp for all three buttons.
        btnSubscribe.layoutAligned(
            (btnSubscribe.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0,
            (btnSubscribe.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
            Gravity.START
        )
        // Top margins are all 0 and bottom margins are ignored, so the buttons touch. At 2 px per
        // dp, btnSubscribe spans 0–120 px, btnTryFree spans 120–240 px and tvRestore spans 240–360
        // px.
        btnTryFree.layoutAligned(
            (btnTryFree.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0,
            btnSubscribe.bottom + ((btnTryFree.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0),
            Gravity.START
        )
        tvRestore.layoutAligned(
            (tvRestore.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0,
            btnTryFree.bottom + ((tvRestore.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0),
            Gravity.START
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing 0 for used width and height lets each child measure against the full parent spec
        // minus its own margins, so MATCH_PARENT becomes the parent width less 60 dp.
        measureChildWithMargins(btnSubscribe, widthMeasureSpec, 0, heightMeasureSpec, 0)
        measureChildWithMargins(btnTryFree, widthMeasureSpec, 0, heightMeasureSpec, 0)
        measureChildWithMargins(tvRestore, widthMeasureSpec, 0, heightMeasureSpec, 0)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

}
