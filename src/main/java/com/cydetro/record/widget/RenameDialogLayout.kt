/*
 * Content for a rename dialog: a title, a large text input with a clear icon over its right edge,
 * a full-width divider, and two half-width text actions split by a thin vertical separator. The
 * keyboard opens when the view attaches and closes when it detaches. Measuring sizes the stacked
 * views with margins and gives each action exactly half the width. The height is the sum of the
 * title, input, divider and one action, and layout stacks them top-down from those sizes. Actions
 * reach the owner through two replaceable callbacks, run by onConfirm and onCancel.
 */
package com.cydetro.record.widget

import app.ui.ClearIconStyler
import app.ui.DividerStyler
import app.ui.EditTextStyler
import app.ui.EmptyAction
import app.ui.NoOpAction
import app.ui.RenameCancelAction
import app.ui.RenameConfirmAction
import app.ui.TextActionStyler
import app.ui.TitleTextStyler
import app.ui.ViewBackgroundStyler

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.marginTop

import kotlin.Unit
import kotlin.Function0

import app.view.util.createEditText
import app.view.util.createImageView
import app.view.util.createTextView
import app.view.util.createView
import app.view.util.dpToPx
import app.view.util.dpToPxFloat
import app.view.util.setRoundedBackground
import app.view.util.getColorCompat
import app.view.util.getOuterHeight
import app.view.util.getOuterWidth
import app.view.util.hideKeyboard
import app.view.util.layoutAligned
import app.view.util.layoutAtStart
import app.view.util.showKeyboard

class RenameDialogLayout(context: Context) : ViewGroup(context) {
    private val titleView: AppCompatTextView = createTextView(styler = TitleTextStyler.instance)
    private val nameInput: AppCompatEditText = createEditText(textSize = dpToPx(32), styler = EditTextStyler.instance)
    private val clearButton: AppCompatImageView = createImageView(styler = ClearIconStyler(this))
    /**
     * The divider spans the full width and is half a dp tall.
     */
    private val divider: View = createView(-1, dpToPx(0.5), this, DividerStyler.instance)
    /**
     * The separator is half a dp wide and 52dp tall, so it stands between the two actions.
     */
    private val separator: View = createView(dpToPx(0.5), dpToPx(52), this, ViewBackgroundStyler.instance)
    private val cancelButton: AppCompatTextView = createTextView(width = -1, styler = TextActionStyler(2131100449, 2131951851, RenameConfirmAction(this)))
    private val confirmButton: AppCompatTextView = createTextView(width = -1, styler = TextActionStyler(2131100448, 2131951644, RenameCancelAction(this)))

    /**
     * Both callbacks do nothing until the owner sets real handlers.
     */
    var dismissCallback: Function0<Unit> = NoOpAction.instance
    var confirmCallback: Function0<Unit> = EmptyAction.instance

    init {
        setRoundedBackground(cornerRadius = dpToPxFloat(20), backgroundColor = getColorCompat(2131100447))
        // Requests to match the parent in both directions.
        layoutParams = ViewGroup.LayoutParams(-1, -1)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The keyboard follows attachment, so the input is ready to type as soon as the dialog
        // appears.
        nameInput.showKeyboard()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        nameInput.hideKeyboard()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        layoutAligned(0, titleView.marginTop, Gravity.CENTER_HORIZONTAL, titleView)
        layoutAligned(0, titleView.bottom + nameInput.marginTop, Gravity.CENTER_HORIZONTAL, nameInput)
        // The clear icon sits flush with the input's right edge, centered vertically: a 60px input
        // and a 24px icon give a top of input.top + 18.
        layoutAligned(
            nameInput.right - clearButton.getOuterWidth(),
            nameInput.top + (nameInput.measuredHeight - clearButton.measuredHeight) / 2,
            Gravity.START,
            clearButton
        )
        layoutAligned(0, nameInput.bottom + divider.marginTop, Gravity.START, divider)
        // The separator and both actions share the row that starts at divider.bottom: confirm at
        // the start, cancel at the end and the separator centered between them.
        layoutAligned(0, divider.bottom, Gravity.CENTER_HORIZONTAL, separator)
        layoutAtStart(confirmButton, 0, divider.bottom)
        layoutAligned(0, divider.bottom, Gravity.END, cancelButton)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The clear icon is measured without margins because it overlaps the input and adds
        // nothing to the height.
        measureChild(clearButton, widthMeasureSpec, heightMeasureSpec)
        val viewList: ArrayList<View> = arrayListOf(titleView, nameInput, divider, separator)
        viewList.forEach { measureChildWithMargins(it, widthMeasureSpec, 0, heightMeasureSpec, 0) }
        // Each action gets exactly half the width, so a 1080px spec gives 540px each and the two
        // fill the row.
        measureChild(confirmButton, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) / 2, MeasureSpec.EXACTLY), heightMeasureSpec)
        measureChild(cancelButton, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) / 2, MeasureSpec.EXACTLY), heightMeasureSpec)
        // Only one action is counted because both share a row; the separator is not counted even
        // though it is 52dp tall.
        val contentHeight = listOf(titleView, nameInput, divider, cancelButton).sumOf { it.getOuterHeight() }
        setMeasuredDimension(widthMeasureSpec, View.resolveSize(contentHeight, heightMeasureSpec))
    }

    /**
     * Exposes the input widget itself to callers that need more than its text.
     */
    val editText get() = nameInput

    /**
     * JvmName stops this property getter from clashing with the explicit getCurrentName method.
     */
    @get:JvmName("currentNameValue")
    val currentName: String get() = getCurrentName()

    fun onConfirm() = confirmCallback()

    fun onCancel() = dismissCallback()

    /**
     * JvmName stops these setters from clashing with the setters generated for the var callback
     * properties.
     */
    @JvmName("putConfirmCallback")
    fun setConfirmCallback(callback: () -> Unit) {
        confirmCallback = callback
    }

    @JvmName("putDismissCallback")
    fun setDismissCallback(callback: () -> Unit) {
        dismissCallback = callback
    }

    fun getCurrentName(): String {
        return nameInput.text.toString()
    }

    fun setDefaultText(text: String) {
        nameInput.setText(text)
        // Moves the cursor to the end of the new text; null text falls back to position 0.
        nameInput.setSelection(nameInput.text?.length ?: 0)
    }
}
