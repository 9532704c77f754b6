package audio.core

import app.home.BaseApplication
import app.network.ApiClient
import app.network.ByteArrayRequestBody
import app.transcribe.ui.UiUtils
import attribution.AttributionInfo
import audio.store.AudioItem
import com.cydetro.common.BaseModel
import com.cydetro.record.audio.dao.TransResult
import com.tencent.mmkv.MMKV
import java.io.File
import java.io.RandomAccessFile
import java.security.MessageDigest
import java.util.UUID
import okhttp3.MultipartBody

/**
 * File transcription on the open platform (app/network/AudioApi): prepare, upload in slices,
 * merge, poll the progress, fetch the result. Each call is signed with the speech credentials:
 * sign = sha256(appKey + salt + curtime + appSecret), signType v4.
 */
object TranscriptionApi {
    /**
     * 10 × 1024 × 1024 bytes per slice.
     */
    private const val SLICE_SIZE = 10485760L
    private const val SIGN_TYPE = "v4"
    private val api get() = ApiClient.openApiService
    private val appKey get() = BaseApplication.appId

    private suspend fun <T> signed(call: suspend (salt: String, curtime: Long, sign: String) -> BaseModel<T>): BaseModel<T> {
        val salt = UUID.randomUUID().toString()
        // curtime is in seconds, and each call gets a fresh salt and time.
        val curtime = System.currentTimeMillis() / 1000
        // The SHA-256 digest becomes 64 lowercase hex characters, two per byte.
        val sign = MessageDigest.getInstance("SHA-256")
            .digest("$appKey$salt$curtime${BaseApplication.appSecret}".toByteArray())
            .joinToString("") { "%02x".format(it) }
        return call(salt, curtime, sign)
    }

    /**
     * Rounds up and never goes below 1. A 25 MiB file gives 3 slices (10, 10 and 5 MiB), and an
     * empty file gives 1.
     */
    private fun sliceCount(file: File) = ((file.length() + SLICE_SIZE - 1) / SLICE_SIZE).toInt().coerceAtLeast(1)

    /** Opens a task for the item's file; its id becomes the item's first sentence. */
    suspend fun prepare(item: AudioItem): Boolean {
        val file = item.audioFile ?: return false
        val response = signed<String> { salt, curtime, sign ->
            api.prepareUpload(salt, 1, appKey, sliceCount(file), file.name, file.length(), curtime,
                item.title ?: "", sign, SIGN_TYPE, item.audioType ?: "mp3")
        }
        // A task id counts only when code is "0". It replaces any earlier sentences.
        val taskId = response.data?.takeIf { response.code == "0" } ?: return false
        item.sentences = arrayListOf(taskId)
        MMKV.defaultMMKV().putLong("time_$taskId", System.currentTimeMillis())
        return true
    }

    /** Uploads the file slice by slice (progress kept under "target_<taskId>", below 100), then merges. */
    suspend fun uploadFile(file: File, taskId: String, item: AudioItem): Boolean {
        val total = file.length()
        for (index in 0 until sliceCount(file)) {
            val offset = index * SLICE_SIZE
            // The last slice is shorter: for a 25 MiB file, slice 2 starts at 20 MiB and holds 5
            // MiB.
            val bytes = ByteArray(minOf(SLICE_SIZE, total - offset).toInt())
            // The file is reopened for each slice, so only one slice is held in memory at a time.
            RandomAccessFile(file, "r").use { it.seek(offset); it.readFully(bytes) }
            val body = ByteArrayRequestBody(bytes) { sent, _ ->
                AttributionInfo.saveInt(((offset + sent) * 100 / total).toInt().coerceAtMost(99), "target_$taskId")
            }
            val response = signed<String> { salt, curtime, sign ->
                api.uploadAudio(MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("q", taskId)
                    .addFormDataPart("sliceId", "${index + 1}")
                    .addFormDataPart("appKey", appKey)
                    .addFormDataPart("salt", salt)
                    .addFormDataPart("curtime", "$curtime")
                    .addFormDataPart("sign", sign)
                    .addFormDataPart("signType", SIGN_TYPE)
                    .addFormDataPart("type", "1")
                    .addFormDataPart("file", file.name, body)
                    .build())
            }
            // The first failed slice ends the upload, and no merge is requested.
            if (response.code != "0") return false
        }
        // A merge is requested only after every slice has returned code "0".
        val merged = signed<String> { salt, curtime, sign -> api.mergeSlices(taskId, appKey, salt, curtime, sign, SIGN_TYPE) }
        return merged.code == "0"
    }

    /** The task's status code on the server (runQueue: 6, 12 failed; 9 done; others still running). */
    suspend fun queryStatus(taskId: String): Int =
        signed<List<TransResult>> { salt, curtime, sign -> api.getProgress(taskId, appKey, salt, curtime, sign, SIGN_TYPE) }
            .data?.firstOrNull()?.status ?: error("no status for $taskId")

    /** The transcript, asked up to [attempts] times; null when every attempt fails. */
    suspend fun fetchResult(taskId: String, attempts: Int): List<TransResult>? {
        // With zero attempts this returns null at once. There is no delay between tries.
        repeat(attempts) {
            try {
                val response = signed<List<TransResult>> { salt, curtime, sign ->
                    api.getResult(taskId, appKey, salt, curtime, sign, SIGN_TYPE)
                }
                if (response.code == "0" && response.data != null) return response.data
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine still stops. Any other failure only
                // uses up an attempt.
                if (e is kotlinx.coroutines.CancellationException) throw e
            }
        }
        return null
    }

    /** "type#minutes#MB" of the item, the value of the transcription events. */
    fun buildEventInfo(item: AudioItem) = "${item.audioType}#${UiUtils.toMinutes(item.durationMillis)}#${item.getSizeMb()}"
}
