/*
 * Copies a user-picked audio Uri into a local temp file on the IO dispatcher, then passes an
 * AudioEntity built from it to an Uploader with five stages. The status LiveData reports progress.
 * The Uploader's callback turns result codes 200, 300 and 400 into saving the entity, posting a
 * new status and, for 200, adding the duration to UsageTracker.timeUsed and persisting it. As a
 * lifecycle observer, onCreate asks the repository to sync when UsageTracker reports it is not
 * synced.
 */
package com.youdao.record.audio.viewmodel

import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.annotation.Keep
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.App
import app.StorageConfig
import com.tencent.mmkv.MMKV
import config.AppConfig
import ext.update
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import records.AudioEntity
import records.AudioRepository
import upload.Uploader
import usage.UsageTracker
import util.newTempFile

class TransViewModel @Keep constructor(
    private val repository: AudioRepository
) : ViewModel(), DefaultLifecycleObserver {
    /**
     * Starts at 1 and is written with postValue from background threads, so observers get only the
     * latest value when several are posted before the main thread runs.
     */
    val status = MutableLiveData(1)

    // Maps the uploader's result code to a status and stores the audio entry
    private val uploader = Uploader { audio, code ->
        when (code) {
            200 -> {
                // Here save receives audio even when it is null, while the 300 branch saves only a
                // non-null entry.
                repository.save(audio)
                audio?.run {
                    // The duration is added to the in-memory total and the whole total is stored,
                    // so 120 used plus a 30 duration writes 150.
                    UsageTracker.timeUsed += duration
                    MMKV.b().putLong("audio_time_used", UsageTracker.timeUsed)
                }
                status.postValue(66)
            }

            300 -> {
                audio?.run { repository.save(this) }
                status.postValue(10)
            }

            400 -> {
                repository.save(audio)
                status.postValue(18)
                // For 400 the entry is saved and AppConfig.reload runs after 18 is posted.
                AppConfig.reload()
                audio?.run {
                    viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }) {
                    }
                }
            }

            else -> {}
        }
    }

    init {
        val handler = CoroutineExceptionHandler { _, _ -> }
        viewModelScope.launch(Dispatchers.IO + handler) {
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        if (!UsageTracker.isSynced()) {
            repository.sync()
        }
    }

    fun upload(lang: String, uri: Uri, duration: Long) {
        // Progress and status are reset before any IO work starts, so observers see 0 and 4 even
        // if the copy fails at once.
        update(StorageConfig.progress, 0)
        status.postValue(4)
        // Any exception thrown inside the launched block, from resolving the type through copying
        // and uploading, ends here and becomes status 34.
        val handler = CoroutineExceptionHandler { _, _ ->
            status.postValue(34)
        }
        viewModelScope.launch(Dispatchers.IO + handler) {
            val context = App.appContext()
            val audio = AudioEntity().apply {
                // Falls back to "mp3" when no extension is found for the resolver's MIME type.
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(
                    context.contentResolver.getType(uri)
                ) ?: "mp3"
                file = newTempFile()
                // path is taken from file, so it stays null whenever file is null.
                path = file?.path
                limit = 500
                this.lang = lang
                type = 1
                this.duration = duration
            }
            // If the entity has no file or openInputStream returns null, nothing is copied, upload
            // is never called and no further status is posted here.
            audio.file?.run {
                context.contentResolver.openInputStream(uri)?.let { stream ->
                    // Copy the picked audio into the local file in 10 MB chunks
                    stream.use { input ->
                        if (!exists()) {
                            createNewFile()
                        } else {
                            // Opening a non-append stream and writing zero bytes truncates an old
                            // file, so the appends below start from empty.
                            FileOutputStream(this).use { it.write(byteArrayOf()) }
                        }
                        val array = ByteArray(10485760)
                        var bytes: Int
                        // The loop stops when read returns 0 or -1. A short final read of
                        // 3,000,000 bytes writes a 3,000,000-byte copy, while a full read writes
                        // the buffer as is.
                        while (input.read(array).also { bytes = it } > 0) {
                            FileOutputStream(this, true).use {
                                it.write(if (bytes < 10485760) array.copyOf(bytes) else array)
                            }
                        }
                    }
                    // Runs only after the copy loop ends and use has closed the input stream. The
                    // stages are passed in order, first to fifth.
                    uploader.upload(
                        audio,
                        listOf(
                            uploader.firstStage,
                            uploader.secondStage,
                            uploader.thirdStage,
                            uploader.fourthStage,
                            uploader.fifthStage
                        )
                    )
                }
            }
        }
    }
}
