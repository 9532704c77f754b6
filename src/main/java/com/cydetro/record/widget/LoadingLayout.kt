/*
 * A centered loading card: a 32dp progress spinner stacked above a full-width message line, inside
 * 16dp padding. Measuring adds the two children's outer heights to the vertical padding to get the
 * height. Layout places the spinner at the top padding and the message just below it. The first
 * message set also gives the card its rounded background.
 */
package com.cydetro.record.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.marginTop

import app.ui.LoadingTextStyler
import app.ui.ProgressBarTintStyler
import app.view.util.createProgressBar
import app.view.util.createTextView
import app.view.util.dpToPx
import app.view.util.dpToPxFloat
import app.view.util.setRoundedBackground
import app.view.util.getColorCompat
import app.view.util.getOuterHeight
import app.view.util.getResourceString
import app.view.util.getVerticalPadding
import app.view.util.layoutAligned
import app.view.util.setMargins

class LoadingLayout(context: Context) : ViewGroup(context) {
    private val progressBar: ProgressBar = createProgressBar(dpToPx(32), dpToPx(32), this, ProgressBarTintStyler.instance)
    private val messageView: AppCompatTextView = createTextView(width = -1, height = -2, styler = LoadingTextStyler.instance)

    init {
        dpToPx(16).let { padding ->
            setPadding(padding, padding, padding, padding)
        }
        // Asks the parent for 32dp margins on the left and right sides.
        setMargins(left = dpToPx(32), right = dpToPx(32))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        layoutAligned(0, paddingTop, Gravity.CENTER_HORIZONTAL, progressBar)
        // The message top is read from progressBar.bottom, so the spinner has to be laid out
        // first.
        layoutAligned(0, progressBar.bottom + messageView.marginTop, Gravity.CENTER_HORIZONTAL, messageView)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val contentHeight = progressBar.getOuterHeight() + messageView.getOuterHeight()
        // Height is content plus padding: a 32dp spinner and a 20dp message plus 32dp of padding
        // give 84dp, which resolveSize then limits or forces to fit the parent's spec.
        setMeasuredDimension(widthMeasureSpec, View.resolveSize(contentHeight + getVerticalPadding(), heightMeasureSpec))
    }

    fun setMessage(resId: Int) {
        setMessage(getResourceString(resId))
    }

    fun setMessage(message: String) {
        messageView.text = message
        // The rounded background is created only once, and later messages keep it.
        if (background == null) {
            setRoundedBackground(cornerRadius = dpToPxFloat(6), backgroundColor = getColorCompat(2131099677))
        }
    }
}
