/*
 * Plays back the recording selected in the shared MainViewModel and draws its seek bar, time
 * labels and transport buttons as a custom view group. An observer builds a new MediaPlayer for
 * each recording, and a self-reposting runnable copies the player position into the seek bar and
 * current-time label. The separate listener classes call back into seekTo and setPlaybackSpeed,
 * and read mediaPlayer directly. Detaching from the window resets the controls, releases the
 * player and clears the selected recording.
 */
package com.youdao.record.play

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.core.view.marginTop
import clicks.setOnClick
import com.youdao.record.audio.viewmodel.MainViewModel
import com.youdao.record.widget.LifecycleViewGroup
import dsl.imageView
import dsl.textView
import helper.ViewHelper
import helper.enableRipple
import state.RecordState
import widgets.font
import widgets.setMargins
import widgets.updateValue
import youdao.smart.voice.recorder.memo.transcribe.free.R

class AudioPlayBar constructor(
    context: Context,
    playListener: (Int) -> Unit = {},
) : LifecycleViewGroup(context) {

    // The context must be a ComponentActivity or this cast throws; the view model is scoped to
    // that activity, so it is shared with anything else using viewModels there.
    private val viewModelDelegate =
        (this.context as ComponentActivity).viewModels<MainViewModel> { ViewModelFactory(context) }
    private val viewModel by viewModelDelegate

    private var speedIndex = DEFAULT_SPEED_INDEX
    private var pendingSpeed: Float? = null
    // Labels at each index of speedLabels match the speeds entry at the same index.
    private val speeds = arrayOf(1f, 1.5f, 2f, .5f, .8f)

    private val speedLabels = arrayOf("1.0X", "1.5X", "2.0X", "0.5X", "0.8X")

    internal var mediaPlayer: MediaPlayer? = null

    // Repeats every 160 ms for as long as it stays posted, including while paused; only the
    // removeCallbacks calls stop it.
    private val updatePlayTimer = object :
        Runnable {
        override fun run() {
            // Reposting before the early return keeps the loop alive while paused, so it resumes
            // updating as soon as playback starts again.
            postDelayed(this, 160)
            // A null player does not return here, so with no player the label shows position 0 and
            // the bar goes to 0.
            if (mediaPlayer?.isPlaying == false) {
                return
            }
            val current = mediaPlayer?.currentPosition ?: 0
            // Position is in milliseconds; for example 65400 ms is passed to formatTime as 65
            // seconds.
            currentTimeView.text = ViewHelper.formatTime(current / 1000)
            if (Build.VERSION.SDK_INT >= 24) {
                // Setting progress in code reaches SeekBarListener with fromUser false, so
                // playListener receives the position on every tick.
                seekBar.setProgress(current, true)
            } else {
                seekBar.progress = current
            }
        }
    }

    private val seekBar = SeekBar(context, null, 0, R.style.AudioSeekBar).apply {
        // The seek bar progress is measured in milliseconds, because the observer sets its max to
        // the player duration.
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewHelper.dp(42))
        setPadding(ViewHelper.dp(16), 0, ViewHelper.dp(16), 0)
        this@AudioPlayBar.addView(this)
        setOnSeekBarChangeListener(SeekBarListener(playListener, this@AudioPlayBar))
    }

    private val currentTimeView = textView(CurrentTimeLabelStyle)

    private val durationView = textView(DurationLabelStyle)

    private val playPauseView = imageView({
        setMargins(top = ViewHelper.dp(50))
        setImageResource(R.drawable.ic_play)
        setOnClick(PlayClickListener(this@AudioPlayBar, this))
    })

    private val rewindView = imageView({
        setMargins(start = ViewHelper.dp(90), top = ViewHelper.dp(55.5))
        setImageResource(R.drawable.ic_left_5mins)
        enableRipple()
        setOnClick(RewindClickListener(this@AudioPlayBar))
    })

    private val forwardView = imageView({
        setMargins(top = ViewHelper.dp(55.5), end = ViewHelper.dp(90))
        setImageResource(R.drawable.ic_right_5mins)
        enableRipple()
        setOnClick(ForwardClickListener(this@AudioPlayBar))
    })

    // Only created on API 23 and later, where MediaPlayer playback params exist; elsewhere it is
    // null and every use goes through the safe call.
    private val speedView: TextView? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) textView(
        ViewHelper.dp(33), ViewHelper.dp(33)
    ) {
        setMargins(start = ViewHelper.dp(28), top = ViewHelper.dp(55.5))
        textSize = 14f
        font(R.font.gilroy_medium)
        setTextColor(ViewHelper.color(this, R.color.text_headline))
        gravity = Gravity.CENTER
        text = speedLabels[speedIndex]
        enableRipple()
        setOnClick(SpeedClickListener(this@AudioPlayBar, this))
    } else null

    init {
        // Loads the selected recording into a new player
        viewModel.v.observe(this) { audio ->
            audio ?: return@observe
            // Releasing first keeps the previous recording's player from staying alive when a new
            // one is chosen.
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer.create(context, Uri.parse(audio.path))
            // If create failed and returned null, the duration and seek bar max fall back to 0.
            val duration = mediaPlayer?.duration ?: 0
            durationView.text = ViewHelper.formatTime(duration / 1000)
            seekBar.max = duration
            // Removing before posting keeps a single timer loop running when recordings are
            // switched repeatedly.
            removeCallbacks(updatePlayTimer)
            post(updatePlayTimer)
        }
    }

    // Clamps the target into 0..duration, for example 90000 with a 60000 ms recording seeks to
    // 60000; with no player max is 0.
    fun seekTo(pos: Int, play: Boolean) {
        var pos: Int = pos
        if (pos < 0) pos = 0
        val max: Int = if (mediaPlayer != null) mediaPlayer!!.duration else 0
        if (pos > max) pos = max
        // API 26 and later seek to the exact position; older versions use the int overload.
        if (Build.VERSION.SDK_INT >= 26) mediaPlayer?.seekTo(pos.toLong(), MediaPlayer.SEEK_CLOSEST)
        else mediaPlayer?.seekTo(pos)
        if (play && mediaPlayer?.isPlaying == false) {
            // Marks recording as stopped before starting playback.
            RecordState.isRecording.updateValue(false)
            mediaPlayer?.start()
            playPauseView.setImageResource(R.drawable.ic_pause)
        }
    }

    // Without force a paused player only records the speed in pendingSpeed; force applies it
    // regardless of play state.
    fun setPlaybackSpeed(speed: Float?, force: Boolean) {
        speed ?: return
        if (!force && mediaPlayer?.isPlaying == false) {
            pendingSpeed = speed
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaPlayer?.let {
                try {
                    // Failures from setting playback params are caught and ignored, leaving the
                    // previous speed.
                    it.playbackParams = it.playbackParams.setSpeed(speed)
                } catch (e: Exception) {
                    e.message
                }
            }
            // Only cleared on API 23 and later, where a speed can actually be applied.
            pendingSpeed = null
        }
    }

    // Puts the bar back to its initial state so a later attach starts clean.
    override fun onDetachedFromWindow() {
        currentTimeView.text = "00:00"
        durationView.text = "00:00"
        playPauseView.setImageResource(R.drawable.ic_play)
        speedView?.text = speedLabels[DEFAULT_SPEED_INDEX]
        speedIndex = DEFAULT_SPEED_INDEX
        pendingSpeed = null
        seekBar.max = 0
        seekBar.progress = 0
        super.onDetachedFromWindow()
        mediaPlayer?.release()
        mediaPlayer = null
        removeCallbacks(updatePlayTimer)
        // The observer skips null, so clearing the recording here does not create a new player.
        viewModel.v.value = null
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The seek bar sits at the top-left; the other children are offset by their margins
        // against the start, end or centre.
        ViewHelper.layoutAt(seekBar, 0, 0)
        ViewHelper.layoutWithGravity(
            currentTimeView, currentTimeView.marginLeft, currentTimeView.marginTop, Gravity.START
        )
        ViewHelper.layoutWithGravity(
            durationView, durationView.marginRight, durationView.marginTop, Gravity.END
        )
        ViewHelper.layoutWithGravity(playPauseView, 0, playPauseView.marginTop, Gravity.CENTER_HORIZONTAL)
        ViewHelper.layoutWithGravity(rewindView, rewindView.marginLeft, rewindView.marginTop, Gravity.START)
        ViewHelper.layoutWithGravity(forwardView, forwardView.marginRight, forwardView.marginTop, Gravity.END)
        speedView?.let {
            ViewHelper.layoutWithGravity(it, it.marginLeft, it.marginTop, Gravity.START)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    companion object {
        /**
         * Index into speeds and speedLabels used at start and after each reset, which is 1.0X.
         */
        const val DEFAULT_SPEED_INDEX = 0
    }
}
