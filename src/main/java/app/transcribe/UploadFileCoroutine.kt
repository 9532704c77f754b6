/*
 * Uploads the item's audio file under its first sentence and maps any exception, including a
 * missing file or sentence, to false.
 */
package app.transcribe

import audio.core.TranscriptionApi
import audio.store.AudioItem

class UploadFileCoroutine : suspend (AudioItem) -> Boolean {
    public override suspend fun invoke(audioItem: AudioItem): Boolean {
        return try {
            TranscriptionApi.uploadFile(audioItem.audioFile!!, audioItem.getFirstSentence()!!, audioItem)
        } catch (e: Exception) {
            false
        }

    }
}
