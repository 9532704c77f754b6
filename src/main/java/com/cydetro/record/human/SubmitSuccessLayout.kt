/*
 * Stacks a message text, a checkable text with a state-dependent left drawable, and a confirm
 * button vertically in a custom ViewGroup. Clicks on the check text go to ClickDispatcher and
 * clicks on the button go to AgreementClickHandler, each given this layout. dismissCallback holds
 * an action supplied from outside, read back through onConfirm.
 */
package com.cydetro.record.human

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewGroup.MarginLayoutParams
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.core.view.children
import androidx.core.view.marginLeft
import androidx.core.view.marginTop
import app.view.util.color
import app.view.util.drawable
import app.view.util.layoutAligned
import app.view.util.outerHeight
import app.view.util.setMargins
import human.ui.AgreementClickHandler
import human.ui.ClickDispatcher
import human.ui.ConfirmButtonStyler
import human.ui.EmptyStateTextStyler
import human.ui.NoOpAction
import app.view.util.createTextView
import app.view.util.dp
import app.view.util.setOnClickAction
import app.view.util.createButton

/** 人工转录 - 提交成功 */
@SuppressLint("ViewConstructor")
class SubmitSuccessLayout(context: Context) : ViewGroup(context) {
    /**
     * Starts as NoOpAction, so onConfirm always returns something callable, even before a caller
     * assigns its own action.
     */
    var dismissCallback: () -> Unit = NoOpAction
    val onConfirm get() = dismissCallback
    private val message = createTextView(
        width = MATCH_PARENT,
        height = WRAP_CONTENT,
        styler = EmptyStateTextStyler,
    )
    private val checkBox = AppCompatCheckedTextView(context).apply {
        setPadding(16.dp, 0, 16.dp, 0)
        layoutParams = MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        setMargins(
            top = 28.dp,
        )
        setText(2131951998)
        gravity = Gravity.CENTER or Gravity.CENTER_HORIZONTAL
        setTextColor(color(2131100473))
        textSize = 16F
        addView(this)
        compoundDrawablePadding = 10.dp
        setCompoundDrawablesWithIntrinsicBounds(
            StateListDrawable().apply {
                // StateListDrawable uses the first state that matches, and the empty set matches
                // every state, so the checked entry must be added first.
                addState(intArrayOf(android.R.attr.state_checked), drawable(2131231016))
                addState(intArrayOf(), drawable(2131231015))
            }, null, null, null
        )
        // Clicks on the check text are routed with id 0 and this layout, rather than toggling the
        // checked state here.
        setOnClickListener(ClickDispatcher(this, 0, this@SubmitSuccessLayout))
    }
    val agreementCheck get() = checkBox
    val confirmButton = createButton(
        styler = ConfirmButtonStyler,
    ).also {
        it.setOnClickAction(AgreementClickHandler(this))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var offsetY = 0
        message.run {
            layoutAligned(0, offsetY + marginTop, Gravity.START)
            // Each child is placed at the previous child's bottom plus its own top margin.
            offsetY = bottom
        }
        checkBox.run {
            layoutAligned(0, offsetY + marginTop, Gravity.CENTER_HORIZONTAL)
            offsetY = bottom
        }
        confirmButton.run {
            layoutAligned(marginLeft, offsetY + marginTop, Gravity.START)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        children.forEach { child -> measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0) }
        // The requested height is the sum of the children's outer heights, e.g. 60 + 76 + 48 =
        // 184px, which resolveSize then limits to what the parent's spec allows.
        val height = children.sumOf { it.outerHeight }
        setMeasuredDimension(widthMeasureSpec, resolveSize(height, heightMeasureSpec))
    }
}
