/*
 * Lays out a font size picker: a centred title, a seek bar inset 78dp on each side, and two sample
 * labels set at 12sp and 20sp that are vertically centred on the bar. The owner registers a
 * progress callback with setOnProgressListener and pushes a stored value with setProgress. Because
 * the listener forwards only changes the user makes, setProgress never calls back into the owner.
 */
package com.cydetro.record.audio.view.full

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.view.children
import androidx.core.view.marginTop
import app.view.util.createTextView
import app.view.util.dp
import app.view.util.getCenterY
import app.view.util.getHalfMeasuredHeight
import app.view.util.layoutAligned
import com.cydetro.record.R

class FontSizeBar(context: Context) : ViewGroup(context) {
    val titleText = createTextView {
        setTextColor(Color.WHITE)
        setText(R.string.type_size)
        textSize = 14f
    }
    val leftLabel = createTextView {
        setTextColor(Color.WHITE)
        setText(R.string.type_size_sample)
        textSize = 12f
    }
    val rightLabel = createTextView {
        setTextColor(Color.WHITE)
        setText(R.string.type_size_sample)
        textSize = 20f
    }
    val seekBar = SeekBar(context, null, 0, 2132017161).apply {
        layoutParams = ViewGroup.MarginLayoutParams(-1, -2).also {
            // The 59dp top margin is also the seek bar's y in onLayout, and the side margins are
            // taken off its measured width when it is measured with margins.
            it.setMargins(78.dp, 59.dp, 78.dp, 46.dp)
        }
    }.also {
        addView(it)
    }

    fun setOnProgressListener(onProgress: (Int) -> Unit) {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Changes made in code arrive with fromUser false and are dropped, so setProgress
                // does not echo back to the callback.
                if (fromUser) onProgress.invoke(progress)
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
            }
        })
    }

    fun setProgress(progress: Int) {
        seekBar.progress = progress;
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        titleText.layoutAligned(x = 0, y = 12.dp, gravity = Gravity.CENTER_HORIZONTAL)
        seekBar.layoutAligned(x = 0, y = seekBar.marginTop, gravity = Gravity.CENTER_HORIZONTAL)
        // Each label's top is the bar's centre minus half the label's height, which centres it on
        // the bar. With a centre at 150px and a 40px label, the top is at 130px. Both labels use
        // an x of 45dp, one with start gravity and one with end gravity.
        leftLabel.layoutAligned(
            x = 45.dp,
            y = seekBar.getCenterY() - leftLabel.getHalfMeasuredHeight(),
            gravity = Gravity.START or Gravity.LEFT
        )
        rightLabel.layoutAligned(
            x = 45.dp,
            y = seekBar.getCenterY() - rightLabel.getHalfMeasuredHeight(),
            gravity = Gravity.END or Gravity.RIGHT
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        children.forEach {
            // measureChildWithMargins needs each child's layout params to be MarginLayoutParams.
            measureChildWithMargins(it, widthMeasureSpec, 0, heightMeasureSpec, 0)
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }
}
