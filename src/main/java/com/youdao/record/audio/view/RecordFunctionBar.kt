/*
 * Lays out the recording control strip. The decibel bar view sits on top, with a centred pause
 * button and the timer under it. A finish button and its label sit to the pause button's left, and
 * a hidden paused badge lies over the bars. Every child position is computed by hand in onLayout,
 * mostly from the children placed before it. The strip shares a MainViewModel with its host
 * activity, created lazily through a factory that reuses or creates the AudioRepository instance,
 * and it observes playingEvent and playerEvent with itself as owner.
 */
package com.youdao.record.audio.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelLazy
import attrs.font
import attrs.margins
import click.onClick
import com.youdao.record.audio.dao.AudioDatabase
import com.youdao.record.audio.viewmodel.MainViewModel
import com.youdao.record.widget.LifecycleViewGroup
import events.playerEvent
import events.playingEvent
import factory.AudioViewModelFactory
import listeners.ListenerSwitch
import observers.ObserverSwitch
import repository.AudioRepository
import ui.background
import ui.centerX
import ui.centerY
import ui.color
import ui.dp
import ui.dpFloat
import ui.layoutAt
import ui.layoutWithGravity
import ui.occupiedWidth
import ui.placeAt
import ui.startX
import views.imageView
import views.textView
import youdao.smart.voice.recorder.memo.transcribe.free.R

class RecordFunctionBar(p: Context) : LifecycleViewGroup(p) {

    /**
     * Public, unlike the other children. Its 14dp top padding sets the bars' centre line, which
     * pausedText is aligned to in onLayout.
     */
    val amplitudeView = DecibelAmplitudeView(p).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 42.dp)
        setPadding(0, 14.dp, 0, 8.dp)
    }.also { addView(it) }

    private val pauseButton = imageView {
        setImageResource(R.drawable.ic_pause)
        onClick(PauseClickListener)
    }

    private val timerText = textView {
        margins(top = 4.dp)
        textSize = 12f
        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        setTextColor(color(R.color.text_headline))
        text = "00:00"
    }

    private val finishButton = imageView {
        margins(right = 42.dp)
        setImageResource(R.drawable.ic_record_finish)
        // The listener is given both this bar and the context.
        onClick(FinishClickListener(this@RecordFunctionBar, p))
    }

    private val finishText = textView {
        textSize = 12f
        font(R.font.gilroy_normal)
        setTextColor(color(R.color.text_headline))
        setText(R.string.finish_record)
        alpha = 0.3f
    }

    private val pausedText = textView {
        val dpValue = 6.dp
        setPadding(
            dpValue,
            5.dp,
            dpValue,
            5.dp
        )
        setTextColor(Color.parseColor("#6D6D72"))
        textSize = 11f
        // Same grey as the bars use while the window is gone.
        background(
            5.dpFloat,
            color = Color.parseColor("#E6E6E6")
        )
        // Starts hidden and takes no space.
        visibility = View.GONE
        setText(R.string.paused)
    }

    /**
     * The model is scoped to the activity's ViewModelStore, so views built this way in one
     * activity share a MainViewModel. The cast runs during construction, so a context that is not
     * a ComponentActivity throws ClassCastException at once. The factory lambda runs only on the
     * first viewModel read.
     */
    private val viewModelLazy: ViewModelLazy<MainViewModel> = run {
        // Reuses AudioRepository.instance when it is set; otherwise builds one under
        // AudioRepository.lock and stores it for later callers.
        val factoryProducer = {
            val repository = AudioRepository.instance ?: synchronized(AudioRepository.lock) {
                AudioRepository(AudioDatabase.audioDao()).also { AudioRepository.instance = it }
            }
            AudioViewModelFactory(repository)
        }
        val activity = context as ComponentActivity
        ViewModelLazy(
            MainViewModel::class,
            { activity.viewModelStore },
            factoryProducer,
            { activity.defaultViewModelCreationExtras }
        )
    }

    private val viewModel: MainViewModel
        get() = viewModelLazy.value

    companion object {
        const val INITIAL_STATE = 0

        /**
         * Lets code outside the class reach the private, lazily created view model.
         */
        @JvmStatic
        fun viewModelOf(p: RecordFunctionBar) = p.viewModel
    }

    init {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 118.dp)

        // Both observers take this view group as their lifecycle owner, and each switch is handed
        // a number together with this bar.
        playingEvent.observe(this, ObserverSwitch(8, this))

        playerEvent.observe(this, ListenerSwitch(9, this))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        amplitudeView.layoutAt(0, 0)

        // 10dp is half the 20dp maximum bar height. With the 14dp padding, the badge's centre
        // lands on the bars' centre line, 24dp from the top.
        pausedText.layoutWithGravity(
            0,
            10.dp + amplitudeView.paddingTop - pausedText.measuredHeight / 2,
            Gravity.CENTER_HORIZONTAL
        )
        // The timer, finish button and finish label are positioned from the pause button's bounds,
        // so this call must run before they are placed.
        pauseButton.layoutWithGravity(0, amplitudeView.bottom, Gravity.CENTER_HORIZONTAL)

        // The top margin is read from the layout params by hand, which gives pauseButton.bottom +
        // 4dp. Without MarginLayoutParams it falls back to 0.
        timerText.layoutWithGravity(
            0,
            pauseButton.bottom + ((timerText.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0),
            Gravity.CENTER_HORIZONTAL
        )

        // The finish button sits before the pause button, vertically centred on it
        finishButton.layoutWithGravity(
            pauseButton.startX - finishButton.occupiedWidth,
            pauseButton.centerY - finishButton.measuredHeight / 2,
            Gravity.START
        )

        // The finish label is centred under the finish button, on the timer's line
        finishText.placeAt(
            finishButton.centerX - finishText.measuredWidth / 2,
            timerText.centerY - finishText.measuredHeight / 2
        )
    }
}
