package app.transcribe

import audio.store.AudioItem

/**
 * After the upload: the item waits on the server (status 200). It is reported with 200 (stored,
 * shown with its progress, its length counted as used) and kept from being resumed twice.
 */
class WaitCoroutine(private val queue: TranscribeQueue) : suspend (AudioItem) -> Boolean {
    override suspend fun invoke(audioItem: AudioItem): Boolean {
        // With no task id the stage fails and nothing is marked.
        val taskId = audioItem.getFirstSentence() ?: return false
        // The id is marked before the status change is reported.
        queue.uploadingIds.add(taskId)
        audioItem.status = 200
        queue.statusCallback(audioItem, 200)
        return true
    }
}
