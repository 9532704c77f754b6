package data

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import audio.store.AudioDao
import audio.store.AudioItem
import audio.store.CachedAudioDao
import com.cydetro.record.audio.viewmodel.MainViewModel
import com.cydetro.record.audio.viewmodel.TransViewModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import repository.copyAndUpload
import repository.enqueueUpload
import repository.fetchResult
import repository.translateRecord

/**
 * The view models' repository: the audio_history DAO, and the jobs of package repository run for the
 * view model it was made for ([owner], set by RepositoryViewModelFactory).
 */
class RecordRepository(dao: CachedAudioDao) : AudioDao by dao {
    /**
     * Completes with the first owner only; later owners replace the field but not what trans() and
     * main() return.
     */
    private val made = CompletableDeferred<ViewModel>()
    var owner: ViewModel? = null
        set(value) {
            field = value
            // Setting null does not complete the deferred.
            value?.let(made::complete)
        }

    /** The owner, waited for: the view model's init may start a job before the factory sets it. */
    private suspend fun trans() = made.await() as TransViewModel
    private suspend fun main() = made.await() as MainViewModel

    /** Writes the item (a new row, or over its own row) and keeps the row id on it. */
    fun insert(item: AudioItem?): Long? = item?.let { insertHistory(it).also { id -> it.rowId = id } }

    fun delete(item: AudioItem) = deleteHistory(item)

    fun loadTranscripts() = getHistoryFlow()

    /** Polls again every file still being transcribed on the server (status 200). */
    suspend fun syncTranscripts() = coroutineScope {
        // UNDISPATCHED starts each upload at once, up to its first suspension. coroutineScope
        // returns only after all have finished.
        getCompletedHistory().forEach { launch(start = CoroutineStart.UNDISPATCHED) { enqueueUpload(trans(), it) } }
    }

    fun refresh() {
        // Without an owner nothing runs, and any failure is dropped by the empty handler.
        owner?.viewModelScope?.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }) { syncTranscripts() }
    }

    /** Imports [uri] and transcribes it in [lang] (kept as the record's title, its language). */
    suspend fun transcribe(lang: String, uri: Uri, duration: Long) = copyAndUpload(trans(), lang, uri, duration)

    /** Asks the server for the record's summary / translation. */
    suspend fun transcribe(record: AudioItem) = translateRecord(main(), record)

    /**
     * Passes null where fetchResult takes its optional record.
     */
    suspend fun summarize(processId: String, autoSummarize: Boolean) = fetchResult(main(), null, processId, autoSummarize)
}
