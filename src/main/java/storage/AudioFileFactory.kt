package storage

import app.home.BaseApplication
import audio.store.AudioItem
import java.io.File

/** Local audio files: one new file per record, in files/audio, named by time with the record's type. */
object AudioFileFactory {
    fun createAudioFile(item: AudioItem): File? {
        val dir = File(BaseApplication.instance.filesDir, "audio")
        // Returns null when the folder is missing and cannot be made.
        if (!dir.isDirectory && !dir.mkdirs()) return null
        // A record with no audioType gets the mp3 extension.
        return File(dir, "${System.currentTimeMillis()}.${item.audioType ?: "mp3"}")
    }
}
