/*
 * Shows a 70dp grey bar with a recording icon and a title on the left, and the elapsed recording
 * duration on the right. Tapping the bar asks MainActivity to navigate to RecordingLayout. Because
 * the observers use this view as their lifecycle owner, subtitle updates follow the banner's own
 * lifecycle. onMeasure passes the parent's specs straight to the children. onLayout positions each
 * child by hand, vertically centred.
 */
package com.youdao.record.home

import aa.colorOf
import aa.dp
import aa.halfHeight
import aa.layoutWithGravity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import b8.setClickListener
import c4.imageView
import c4.textView
import com.youdao.record.audio.dao.AudioDatabase
import com.youdao.record.audio.view.RecordingLayout
import com.youdao.record.audio.viewmodel.MainViewModel
import com.youdao.record.widget.LifecycleViewGroup
import e1.AudioViewModelFactory
import n8.RecordingStatus
import o8.AudioRepository
import x2.setFont
import x2.setMargin
import youdao.smart.voice.recorder.memo.transcribe.free.R

class RecordingBanner(context: Context): LifecycleViewGroup(context) {

    private val icon: AppCompatImageView = imageView {
        setImageResource(R.drawable.ic_recording_icon)
    }

    private val title: AppCompatTextView = textView {
        setMargin(left = 12.dp)
        setTextColor(colorOf(R.color.text_headline))
        textSize = 17f
        setFont(R.font.gilroy_semibold)
    }

    private val subtitle = textView {
        setTextColor(colorOf(R.color.text_headline))
        textSize = 16f
    }

    /**
     * Activity-scoped, like MainLayout's view model, so the same MainViewModel instance is shared
     * within one activity.
     */
    private val viewModel: MainViewModel by (context as ComponentActivity).viewModels {
        // Creates the shared repository on first use
        val repository = AudioRepository.instance ?: synchronized(AudioRepository.lock) {
            AudioRepository(AudioDatabase.getAudioHistoryDao()).also { AudioRepository.instance = it }
        }
        AudioViewModelFactory(repository)
    }

    init {
        layoutParams = MarginLayoutParams(MATCH_PARENT, 70.dp)
        setBackgroundColor(Color.parseColor("#DDE0E6"))
        setPadding(16.dp, 0, 16.dp, 0)
        // The safe cast means a tap does nothing when the host is not a MainActivity.
        setClickListener(this) {
            (context as? MainActivity)?.navigateWithClass(null, RecordingLayout::class.java)
        }
        viewModel.recordingState.observe(this) {
        }
        // Each new duration value is formatted into the subtitle. This happens only while this
        // view's lifecycle allows observation.
        RecordingStatus.duration.observe(this) {
            subtitle.text = it.formatDuration()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Subtracting the icon's halfHeight from the banner's centres it. Example: a 70dp banner
        // with a 24dp icon gives a top of 35 - 12 = 23dp.
        icon.layoutWithGravity(paddingLeft, halfHeight - icon.halfHeight, Gravity.START)
        // x is the left padding plus the icon's width plus the title's left margin (12dp). If the
        // title's params are not MarginLayoutParams, DEFAULT_VALUE replaces the margin. Example:
        // 16dp + 24dp + 12dp puts the title at 52dp.
        title.layoutWithGravity(icon.width + paddingLeft + ((title.layoutParams as? MarginLayoutParams)?.leftMargin ?: DEFAULT_VALUE), halfHeight - title.halfHeight, Gravity.START)
        // Uses the right padding as its offset with END gravity, mirroring the icon's START
        // placement.
        subtitle.layoutWithGravity(paddingRight, halfHeight - subtitle.halfHeight, Gravity.END)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
