/*
 * One observer class serves two streams, chosen by kind. Kind 0 binds an AudioItem, or null, into
 * an AudioPlayLayout; any other kind passes a Boolean playing flag to a RecordingLayout.
 */
package audio.play.ui

import androidx.lifecycle.Observer
import com.cydetro.record.audio.view.RecordingLayout
import com.cydetro.record.play.AudioPlayLayout
import com.cydetro.record.widget.LifecycleViewGroup
import audio.store.AudioItem

class PlaybackStateObserver(
    val group: LifecycleViewGroup,
    val kind: Int
) : Observer<Any?> {

    override fun onChanged(data: Any?) {
        when (kind) {
            0 -> (group as AudioPlayLayout).bindAudio(data as AudioItem?)
            else -> {
                val isPlaying = data as Boolean
                val layout = group as RecordingLayout
                // Only a real change calls updatePlayingState, so a repeat of the current value
                // does nothing.
                if (isPlaying != layout.isPlaying)
                    layout.updatePlayingState(isPlaying)
            }
        }
    }


}
