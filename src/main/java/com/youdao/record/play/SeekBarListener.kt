/*
 * Connects the seek bar to the player: pauses while the user drags, then seeks and resumes
 * playback on release.
 */
package com.youdao.record.play

import android.widget.SeekBar

class SeekBarListener(
    private val playListener: (Int) -> Unit,
    private val audioBar: AudioPlayBar,
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only changes made in code, not user drags, are forwarded to playListener.
        if (!fromUser) playListener(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        audioBar.run {
            if (mediaPlayer?.isPlaying() == true) mediaPlayer?.pause()
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Always resumes playback after a drag, even if it was paused before.
        audioBar.seekTo(seekBar?.progress ?: 0, play = true)
    }

}
