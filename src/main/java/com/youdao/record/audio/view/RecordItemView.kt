/*
 * Renders one audio entry as a card with a single-line title, a subtitle, a clock-marked time
 * label at the start and a label at the end, plus an upload progress bar pinned to the bottom
 * edge. Callers assign audio, and the tap and long-press handlers read it when the event fires, so
 * the card always acts on the entry assigned most recently. A tap selects the entry in the shared
 * MainViewModel and opens the play screen. A long press opens a bottom sheet. Measuring and
 * placing the children are done by hand rather than by a stock layout.
 */
package com.youdao.record.audio.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.core.view.marginTop
import audiodata.AudioEntity
import audiodata.AudioRepository
import click.safeClick
import com.youdao.record.audio.dao.AudioDatabase
import com.youdao.record.audio.viewmodel.MainViewModel
import com.youdao.record.home.MainActivity
import com.youdao.record.play.AudioPlayLayout
import com.youdao.record.widget.UploadingProgressBar
import config.Config
import dsl.textView
import ext.margin
import ext.setFont
import ext.update
import factory.AudioViewModelFactory
import lifecycle.viewModels
import tracking.report
import views.clickable
import views.color
import views.dp
import views.layoutAligned
import views.layoutAt
import views.measuredHeightWithMargins
import views.showBottomDialog
import youdao.smart.voice.recorder.memo.transcribe.free.R

class RecordItemView(context: Context) : ViewGroup(context) {

    /**
     * Reuses AudioRepository.instance when it is set. Otherwise it builds a repository over the
     * audio history DAO while holding AudioRepository.lock and stores it there so other views
     * share it. The factory then hands that repository to MainViewModel.
     */
    val viewModelLazy = viewModels<MainViewModel> {
        val repository = AudioRepository.instance ?: synchronized(AudioRepository.lock) {
            AudioRepository(AudioDatabase.audioHistoryDao()).also { AudioRepository.instance = it }
        }
        AudioViewModelFactory(repository)
    }
    private val viewModel get() = viewModelLazy.value
    val titleView = textView(MATCH_PARENT) {
        setTextColor(color(R.color.text_headline_1))
        textSize = 20f
        setFont(R.font.gilroy_semibold)
        isSingleLine = true
        gravity = Gravity.START
        ellipsize = TextUtils.TruncateAt.END
    }
    val subtitleView = textView(MATCH_PARENT) {
        margin(top = 4.dp)
        setTextColor(color(R.color.text_headline_2))
        textSize = 12f
        setFont(R.font.gilroy_normal)
        isSingleLine = true
        gravity = Gravity.START
        ellipsize = TextUtils.TruncateAt.END
    }
    val timeView = textView {
        margin(top = 10.dp)
        setTextColor(color(R.color.text_headline_3))
        textSize = 12f
        gravity = Gravity.CENTER_VERTICAL
        setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_clock, 0, 0, 0)
        compoundDrawablePadding = 4.dp
    }
    val moreView = textView {
        margin(top = 10.dp)
        setTextColor(color(R.color.text_headline_3))
        textSize = 12f
    }
    val uploadingProgressBar = UploadingProgressBar(context)
    /**
     * Entry shown by this card; while it is null, both tap and long press do nothing.
     */
    var audio: AudioEntity? = null

    init {

        clipToPadding = false

        // uploading progress bar
        uploadingProgressBar.visibility = View.GONE
        addView(uploadingProgressBar)

        layoutParams = MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
        setPadding(16.dp, 20.dp, 16.dp, 20.dp)

        // The 12dp bottom margin that separates stacked cards applies only when the isRecord
        // boolean resource is true.
        margin(bottom = if (resources.getBoolean(R.bool.isRecord)) 12.dp else 0)

        clickable()
        safeClick {
            audio?.let {
                // Entries with status 200 or 400 ignore taps. Any other status selects the entry,
                // clears the new-file flag, navigates only when the context is a MainActivity, and
                // reports the click.
                if (it.status !in arrayOf(200, 400)) {
                    Config.pointCarryOver()
                    viewModel.selectedAudio.value = it
                    Config.hasNewFile.update(false)
                    (context as? MainActivity)?.let {
                        it.navigateWithClass(null, AudioPlayLayout::class.java)
                    }
                    report("home_files_click")
                }
            }
        }

        setOnLongClickListener {
            audio?.let { audioData ->
                if (audioData.status == 0 || audioData.id == 1L) {
                    report("files_home_more")
                    showBottomDialog(moreView, audioData, viewModel) {
                        requestLayout()
                    }
                }
            }
            true
        }

        if (resources.getBoolean(R.bool.isRecord)) {
            setBackgroundColor(Color.WHITE)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Every child is measured first. The progress bar is then measured again with widthUsed
        // set to minus the horizontal padding, which cancels the padding that
        // measureChildWithMargins subtracts. For example, a 360px spec with 48px padding on each
        // side gives the bar 360px rather than 264px.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // uploading progress bar takes the full width, padding included
        measureChildWithMargins(
            uploadingProgressBar,
            widthMeasureSpec,
            -(paddingStart + paddingEnd),
            heightMeasureSpec,
            0
        )

        // Height stacks title, subtitle and moreView, each with its margins, between the vertical
        // paddings. timeView shares moreView's row, so it is not counted. The progress bar sits
        // inside the bottom padding and adds nothing. resolveSize then caps the sum by the
        // parent's height spec.
        val height = paddingTop + paddingBottom + titleView.measuredHeightWithMargins +
            subtitleView.measuredHeightWithMargins + moreView.measuredHeightWithMargins
        setMeasuredDimension(widthMeasureSpec, resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(p0: Boolean, p1: Int, p2: Int, p3: Int, p4: Int) {

        titleView.layoutAt(paddingLeft, paddingTop)

        subtitleView.layoutAligned(paddingLeft, titleView.bottom + subtitleView.marginTop, Gravity.START)

        // timeView and moreView share one row below the subtitle, each offset by its own top
        // margin, with time aligned to the start and more to the end.
        timeView.layoutAligned(paddingLeft, subtitleView.bottom + timeView.marginTop, Gravity.START)

        moreView.layoutAligned(paddingLeft, subtitleView.bottom + moreView.marginTop, Gravity.END)

        // Placed at x 0 and flush with the bottom edge, so the bar runs across both side paddings.
        uploadingProgressBar.layoutAt(0, measuredHeight - uploadingProgressBar.measuredHeight)
    }
}
