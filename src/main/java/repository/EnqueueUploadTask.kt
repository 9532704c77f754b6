/*
 * Runs only the retry and transcribe stages for a record, using its firstSentence as a key in the
 * queue's uploadingIds. Records without a firstSentence, or already in that set, are skipped.
 */
package repository

import audio.store.AudioItem
import com.cydetro.record.audio.viewmodel.TransViewModel

suspend fun enqueueUpload(tr: TransViewModel, record: AudioItem) {

        val q = tr.transcribeQueue

        val id = record.firstSentence ?: return
        val inFlight = q.uploadingIds
        if (!inFlight.contains(id)) {
            inFlight.add(id)

            val stages = arrayListOf<suspend (AudioItem) -> Any?>(q.retryHandler, q.transcribeHandler)
            q.runQueue(record, stages)
        }
    }
