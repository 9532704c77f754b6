/*
 * Builds the header of an audio playback screen from the audio selected in the shared
 * MainViewModel: a tappable title, a date row with the duration beside it, an optional keywords
 * block and a content heading. The init block creates the children in display order, and onMeasure
 * and onLayout stack each child top to bottom except durationView, which shares the date row.
 */
package com.youdao.record.play

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelLazy
import click.onClick
import com.youdao.record.audio.viewmodel.MainViewModel
import data.AudioEntity
import dsl.textView
import ext.Dp
import ext.attrColor
import ext.formatDuration
import ext.outerHeight
import ext.rightEdge
import ext.rippleTransparent
import ext.setLeftTop
import owner.ActivityExtrasProducer
import owner.ActivityStoreProducer
import style.font
import style.padding
import youdao.smart.voice.recorder.memo.transcribe.free.R

class AudioPlayHeaderLayout(context: Context) : ViewGroup(context) {

    /**
     * The context must be a ComponentActivity or this cast throws; the view model is resolved
     * through producers built from that activity, with its factory from ViewModelFactoryProvider.
     */
    private val viewModelLazy = (context as ComponentActivity).let {
        ViewModelLazy(MainViewModel::class, ActivityStoreProducer(it), ViewModelFactoryProvider(context), ActivityExtrasProducer(it))
    }

    private val viewModel by viewModelLazy
    private val dateView: AppCompatTextView
    private val durationView: AppCompatTextView

    val recording: AudioEntity?

    init {
        // Read once at construction, so later selection changes are not shown; when null, title
        // and date show empty text and duration shows none.
        recording = viewModel.selectedAudio.value
        textView {
            padding(left = Dp(16), right = Dp(16))
            text = recording?.title ?: ""
            textSize = 22F
            setTextColor(attrColor(R.color.text_headline_1))
            font(R.font.gilroy_bold)
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_edit, 0)
            compoundDrawablePadding = Dp(8)
            rippleTransparent()
            onClick(TitleClickListener(context, this@AudioPlayHeaderLayout, this))
        }
        dateView = textView {
            padding(left = Dp(16), top = Dp(16))
            text = recording?.sDate(context) ?: ""
            textSize = 13F
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(attrColor(R.color.text_headline_2))
            font(R.font.gilroy_normal)
            setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_play_date, 0, 0, 0)
            compoundDrawablePadding = Dp(5)
        }
        durationView = textView {
            padding(left = Dp(40))
            // The duration is divided by 1000 before formatting, so 125000 becomes 125.
            text = recording?.let { formatDuration((it.duration / 1000).toInt()) }
            textSize = 13F
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(attrColor(R.color.text_headline_2))
            font(R.font.gilroy_normal)
            setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_play_clock, 0, 0, 0)
            compoundDrawablePadding = Dp(5)
        }
        // The keywords heading and keyword list are added only when the recording has at least one
        // keyword.
        if (recording?.keywords?.isNotEmpty() == true) {
            textView(init = KeywordsHeaderStyle)
        }
        if (recording?.keywords?.isNotEmpty() == true) {
            textView {
                padding(left = Dp(16), top = Dp(8), right = Dp(16))
                text = recording?.keywords?.joinToString() ?: ""
                textSize = 13F
                setTextColor(attrColor(R.color.text_headline_2))
                font(R.font.gilroy_normal)
            }
        }
        textView(init = ContentHeaderStyle)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var h = 0
        children.forEach {
            // durationView is still measured so it has a size for layout, but its height is left
            // out because it sits on the date row.
            measureChildWithMargins(it, widthMeasureSpec, 0, heightMeasureSpec, 0)
            if (it != durationView) {
                h += it.outerHeight
            }
        }
        // resolveSize keeps the summed height when unconstrained, caps it at an AT_MOST limit and
        // replaces it with an EXACTLY size.
        setMeasuredDimension(widthMeasureSpec, View.resolveSize(h, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Children are stacked vertically; the duration view sits to the right of the date view.
        var y = 0
        children.filter { it != durationView }.forEach { child: View ->
            child.setLeftTop(
                (child.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0,
                y + ((child.layoutParams as? MarginLayoutParams)?.topMargin ?: 0),
                Gravity.START
            )
            // Example: a 60px-tall title puts the date at y 60 plus its top margin, and each later
            // child starts below the previous one's outerHeight.
            y += child.outerHeight
        }
        // Runs after the loop so dateView already has its final position; durationView takes its
        // top and starts at its right edge plus the duration's left margin.
        dateView.run {
            durationView.setLeftTop(
                x = rightEdge + ((durationView.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0),
                y = this.top,
                Gravity.START
            )
        }
    }
}
