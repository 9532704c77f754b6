/*
 * Observer callback that passes each audio item, null included, to
 * HumanTranscriptionLayout.bindAudioItem for the given layout.
 */
package human.ui

import com.cydetro.record.human.HumanTranscriptionLayout

import audio.store.AudioItem

class TranscriptionResultHandler(
    private val layout: HumanTranscriptionLayout
) : Function1<AudioItem?, Unit> {

    override fun invoke(audioItem: AudioItem?) {
        HumanTranscriptionLayout.bindAudioItem(layout, audioItem)
    }
}
