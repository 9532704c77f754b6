package app.transcribe

import audio.core.TranscriptionApi
import audio.store.AudioItem

/** First stage of an import: opens the server task (the item's first sentence becomes its id). */
class IdleCoroutine : suspend (AudioItem) -> Boolean {
    override suspend fun invoke(audioItem: AudioItem): Boolean =
        try {
            // Any exception reports the stage as failed (false) rather than propagating.
            TranscriptionApi.prepare(audioItem)
        } catch (e: Exception) {
            false
        }
}
