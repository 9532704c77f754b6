/*
 * Drives the import transcription screen through progressLive, a status code that starts at 1. It
 * is set to 4 when a transcription starts and back to 1 when a sync or transcription coroutine
 * fails. At creation, if the network is up, transcripts are synced on the IO dispatcher inside
 * SyncManager.syncing. onResume refreshes the repository only when no sync is running, so the two
 * do not overlap.
 */
package com.cydetro.record.audio.viewmodel

import android.net.Uri
import androidx.annotation.Keep
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydetro.common.ContextProvider
import data.RecordRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pager.TranscriptPager
import state.RecordState
import sync.SyncManager
import util.Utils
import app.transcribe.TranscribeQueue
import repository.OnResultCallback

class TransViewModel @Keep constructor(
    val repository: RecordRepository
) : ViewModel(), DefaultLifecycleObserver {
    val progressLive = MutableLiveData(1)
    /** Transcription status flags: 4 started, 66 uploaded, 10 failed, 18 done (1 idle or error). */
    val statusLiveData get() = progressLive
    /** The upload and transcription pipeline of imported files. */
    val transcribeQueue = TranscribeQueue(OnResultCallback(this))
    val pagingSource = TranscriptPager { repository.loadTranscripts() }

    init {
        // No sync is attempted while offline.
        if (Utils.isNetworkConnected(ContextProvider.context)) {
            // postValue is needed because the handler can run on an IO thread.
            val exceptionHandler = CoroutineExceptionHandler { _, _ -> progressLive.postValue(1) }
            viewModelScope.launch(exceptionHandler + Dispatchers.IO) {
                SyncManager.syncing { repository.syncTranscripts() }
            }
        }
    }

    fun startTranscription(lang: String, uri: Uri, duration: Long) {
        // Clears the transcription counter and marks the status as started before the upload
        // begins.
        Utils.setCounter(RecordState.transcribeCounter, 0)
        progressLive.postValue(4)
        val exceptionHandler = CoroutineExceptionHandler { _, _ -> progressLive.postValue(1) }
        // Any exception from transcribe resets the status to 1 through the handler.
        viewModelScope.launch(exceptionHandler + Dispatchers.IO) {
            repository.transcribe(lang, uri, duration)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        if (!SyncManager.isSyncing()) {
            repository.refresh()
        }
    }
}
