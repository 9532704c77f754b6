/*
 * Imports audio from a content Uri into a local file and then starts its processing queue. The
 * AudioItem is built first because the file factory takes the item. The file is then truncated or
 * created and filled by appending buffered reads. Only after that do the idle, upload, wait, retry
 * and transcribe stages run, in that order. If no file is made or the Uri cannot be opened,
 * nothing is queued.
 */
package repository

import storage.AudioFileFactory
import android.net.Uri
import android.webkit.MimeTypeMap
import app.home.BaseApplication as AppCompanion
import audio.store.AudioItem
import com.cydetro.record.audio.viewmodel.TransViewModel

suspend fun copyAndUpload(tr: TransViewModel,
                              name: String,
                              uri: Uri,
                              durationMillis: Long)
    {

        val q = tr.transcribeQueue
        val ctx = AppCompanion.instance

        val item = AudioItem().apply {
            // Falls back to "mp3" when the resolver reports no MIME type, or when the type maps to
            // no known extension.
            audioType = ctx.contentResolver.getType(uri)
                ?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) } ?: "mp3"

            audioFile = AudioFileFactory.createAudioFile(this)
            audioPath = audioFile?.path
            status    = 500
            title     = name
            source    = 1
            this.durationMillis = durationMillis
        }

        val dest = item.audioFile ?: run {
            return
        }

        ctx.contentResolver.openInputStream(uri)?.use { input ->
            if (dest.exists()) dest.writeBytes(byteArrayOf()) else dest.createNewFile()

            // copy in chunks of up to 10 MiB, appending each chunk to the file
            val buffer = ByteArray(10485760)
            while (true) {
                val read = input.read(buffer)
                if (read <= 0) break
                val chunk = if (read < 10485760) buffer.copyOfRange(0, read) else buffer
                dest.appendBytes(chunk)
            }
        } ?: return

        val stages = arrayListOf<suspend (AudioItem) -> Any?>(
            q.idleHandler, q.uploadHandler, q.waitHandler,
            q.retryHandler, q.transcribeHandler)
        q.runQueue(item, stages)
    }
