/*
 * Drives playback of a MediaPlayer that other code assigns, through a seek bar with marks, current
 * and total time labels, play/pause, rewind, forward and a speed button. The button behavior comes
 * from the init objects, each of which gets this bar. The bar shares the activity-scoped
 * MainViewModel and watches its current item id with this view as lifecycle owner. Speed changes
 * are held in pendingSpeed while the player exists but is not playing. seekTo clamps the position
 * and can start playback. Detaching resets every label and control, releases and drops the player,
 * stops the progress ticker and clears the shared current item id.
 */
package com.cydetro.record.play

import android.app.Application
import android.content.Context
import android.media.MediaPlayer
import android.view.Gravity
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.core.view.marginTop
import androidx.lifecycle.ViewModelProvider
import app.view.util.createImageView
import app.view.util.createTextView
import app.view.util.dp
import com.cydetro.record.R
import com.cydetro.record.audio.viewmodel.MainViewModel
import com.cydetro.record.widget.LifecycleViewGroup
import audio.play.ui.ForwardButtonInit
import audio.play.ui.IntValueNoOp
import audio.play.ui.PlayButtonInit
import playback.ProgressTicker
import audio.play.ui.RewindButtonInit
import playback.SeekChangeListener
import audio.play.ui.SpeedTextInit
import audio.play.ui.TimeLabelStyle
import audio.play.ui.TimeTextInit
import playback.PlaybackPreferences
import app.settings.ui.ViewModelObserver
import app.transcribe.ui.UiUtils.updateValue
import app.view.util.layoutAligned
import app.view.util.layoutAtStart

class AudioPlayBar(context: Context, playListener: (Int) -> Unit = IntValueNoOp) : LifecycleViewGroup(context) {
    /**
     * Scoped to the activity, so every view in that activity shares this view model; the context
     * must be a ComponentActivity or the cast throws.
     */
    private val viewModel: MainViewModel by (this.context as ComponentActivity).viewModels {
        ViewModelProvider.AndroidViewModelFactory.getInstance(context.applicationContext as Application)
    }
    var mediaPlayer: MediaPlayer? = null
    /**
     * Parallel arrays indexed by speedIndex: index 0 is 1.0 with label "1.0X", and the order after
     * it runs 1.5, 2.0, 0.5, 0.8.
     */
    val speedValues = arrayOf(1.0f, 1.5f, 2.0f, 0.5f, 0.8f)
    val speedLabels = arrayOf("1.0X", "1.5X", "2.0X", "0.5X", "0.8X")
    /**
     * Holds a speed chosen while the player was not playing; cleared once a speed is applied and
     * on detach.
     */
    var pendingSpeed: Float? = null
    val progressTicker = ProgressTicker(this)
    var lastPosition = DEFAULT_PROGRESS
    /**
     * The seek bar adds itself to this group while it is built, and seek events go to
     * SeekChangeListener together with the given playListener.
     */
    val seekBar = MilestoneSeekBar(context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 42.dp)
        setPadding(16.dp, 0, 16.dp, 0)
        this@AudioPlayBar.addView(this)
        progressTintList = ContextCompat.getColorStateList(context, R.color.color_30_primary_7F)
        progressBackgroundTintList = ContextCompat.getColorStateList(context, R.color.color_30_primary_7F)
        thumbTintList = ContextCompat.getColorStateList(context, R.color.color_thumb)
        setOnSeekBarChangeListener(SeekChangeListener(playListener, this@AudioPlayBar))
    }
    val currentTimeText = createTextView(style = TimeLabelStyle)
    val durationText = createTextView(style = TimeTextInit)
    val playPauseButton = createImageView(style = PlayButtonInit(this))
    val rewindButton = createImageView(style = RewindButtonInit(this))
    val forwardButton = createImageView(style = ForwardButtonInit(this))
    val speedButton: AppCompatTextView? = createTextView(w = 33.dp, h = 33.dp, style = SpeedTextInit(this))
    var speedIndex = 0
    /**
     * Another name for mediaPlayer; reading and writing it changes that same field.
     */
    var player: MediaPlayer?
        get() = mediaPlayer
        set(value) { mediaPlayer = value }
    val playButton get() = playPauseButton
    val progressUpdater get() = progressTicker
    val speeds get() = speedValues
    val currentSpeed get() = pendingSpeed
    fun applySpeed(speed: Float?, paused: Boolean) = setPlaybackSpeed(speed, paused)

    init {
        // Uses this view as the lifecycle owner, so the observer follows this bar's lifecycle
        // instead of the activity's.
        viewModel.currentItemIdLive.observe(this, ViewModelObserver(this, context, 1))
    }

    /**
     * A null speed is ignored. For an existing player that is not playing, the speed is only
     * stored, unless paused is true. Otherwise it is applied to the player if one exists and the
     * pending value is cleared. Example: a stopped player with paused = false stores 2.0f; the
     * same call with paused = true sets 2.0f on the player at once. With no player, the safe call
     * gives null rather than false, so it falls through and only clears pendingSpeed.
     */
    fun setPlaybackSpeed(speed: Float?, paused: Boolean) {
        if (speed != null) {
            // While not playing, the speed is kept and applied later
            if ((mediaPlayer?.isPlaying == false) && !paused) {
                pendingSpeed = speed
                return
            }
            mediaPlayer?.apply {
                try {
                    // Failures when setting the playback parameters are caught and dropped, and
                    // pendingSpeed is still cleared afterwards.
                    playbackParams = playbackParams.setSpeed(speed)
                } catch (e: Exception) {
                    e.message
                }
            }
            pendingSpeed = null
        }
    }

    /**
     * The Long position is truncated with toInt before the Int overload runs.
     */
    fun seekTo(progress: Long, playing: Boolean) = seekTo(progress.toInt(), playing)

    fun seekTo(progress: Int, playing: Boolean) {
        // Example: -50 becomes 0; 90000 with a duration of 60000 becomes 60000. With no player the
        // duration counts as 0, so any position clamps to 0 and the seek call does nothing.
        val position = if (progress < 0) 0 else progress
        val seekTo = if (position > mediaPlayer?.duration ?: 0) mediaPlayer?.duration ?: 0 else position
        // SEEK_CLOSEST seeks to the nearest frame rather than to a sync frame.
        mediaPlayer?.seekTo(seekTo.toLong(), MediaPlayer.SEEK_CLOSEST)
        // Starts only when playback is requested and a player exists that is not already playing;
        // playbackFlag is set to false before start.
        if (playing && mediaPlayer?.isPlaying == false) {
            PlaybackPreferences.playbackFlag.value = false
            mediaPlayer?.start()
            // play_bar_pause_24 is shown while playing; detach sets play_bar_play_arrow_24 for the
            // stopped state.
            playPauseButton.setImageResource(R.drawable.play_bar_pause_24)
        }
    }

    override fun onDetachedFromWindow() {
        // Resets the visible controls to their idle state: zero times, the play icon, the 1.0X
        // speed and an empty seek bar.
        currentTimeText.text = "00:00"
        durationText.text = "00:00"
        playPauseButton.setImageResource(R.drawable.play_bar_play_arrow_24)
        speedButton?.text = speedLabels[0]
        speedIndex = 0
        lastPosition = 0
        pendingSpeed = null
        seekBar.apply {
            max = 0
            progress = 0
        }
        super.onDetachedFromWindow()
        // After release the field is nulled, so later safe calls on mediaPlayer do nothing.
        mediaPlayer?.apply {
            release()
        }
        mediaPlayer = null
        // Stops the progress ticker from being run again on this view.
        removeCallbacks(progressTicker)
        // Clearing the shared item id is visible to every observer in the activity.
        viewModel.currentItemIdLive.value = null
        seekBar.setMarks(emptyList())
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The seek bar takes the top-left corner; each other control is placed by its own margins,
        // with START, END or CENTER_HORIZONTAL gravity.
        seekBar.layoutAtStart(l = 0, t = 0)
        currentTimeText.layoutAligned(l = currentTimeText.marginLeft, t = currentTimeText.marginTop, gravity = Gravity.START)
        durationText.layoutAligned(l = durationText.marginRight, t = durationText.marginTop, gravity = Gravity.END)
        playPauseButton.layoutAligned(l = 0, t = playPauseButton.marginTop, gravity = Gravity.CENTER_HORIZONTAL)
        rewindButton.layoutAligned(l = rewindButton.marginLeft, t = rewindButton.marginTop, gravity = Gravity.START)
        forwardButton.layoutAligned(l = forwardButton.marginRight, t = forwardButton.marginTop, gravity = Gravity.END)
        speedButton?.let { it.layoutAligned(l = it.marginLeft, t = it.marginTop, gravity = Gravity.START) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Every child gets the parent's unchanged specs, with no space taken off for siblings.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    companion object {
        private const val DEFAULT_PROGRESS = 0
    }
}
