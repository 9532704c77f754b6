/*
 * Pushes observed values into a RecordingBanner, and the kind fixed at construction picks which
 * banner view each value updates.
 */
package app.home.ui

import androidx.lifecycle.Observer
import app.transcribe.ui.UiUtils
import model.RecordInfo as RecordTimer
import audio.store.AudioItem
import com.cydetro.record.home.RecordingBanner

class BannerObserver(
    val banner: RecordingBanner,
    val kind: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Kind 0 reads the value as an AudioItem and shows its language, or blank when it is null.
        // Any other kind reads it as a timer and shows its duration through formatSeconds.
        when (kind) {
            0 -> {
                val text = (value as AudioItem?)?.language ?: ""
                banner.titleView.text = text
            }
            else -> {
                val timer = value as RecordTimer
                banner.timerView.text = UiUtils.formatSeconds(timer.duration)
            }
        }
    }
}
