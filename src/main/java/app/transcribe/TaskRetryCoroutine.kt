/*
 * Returns the status code for the item's first sentence. It returns 100 when offline or the host
 * is unknown, and 3 on any other error. Each call bumps sourceType, which the queue uses as its
 * backoff multiplier.
 */
package app.transcribe

import app.home.BaseApplication as AppCompanion
import audio.core.TranscriptionApi
import audio.store.AudioItem
import java.net.UnknownHostException
import app.view.util.ViewUtils

class TaskRetryCoroutine : suspend (AudioItem) -> Int {
    public override suspend fun invoke(audioItem: AudioItem): Int {
        return try {
            TranscriptionApi.queryStatus(audioItem.getFirstSentence()!!)
        } catch (e: Exception) {
            if (!ViewUtils.isNetworkAvailable(AppCompanion.getInstance()) || e is UnknownHostException) 100 else 3
        } finally {
            audioItem.sourceType++
        }
    }
}
